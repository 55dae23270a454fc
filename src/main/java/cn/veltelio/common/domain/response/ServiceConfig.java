package cn.veltelio.common.domain.response;

import java.util.HashMap;

/**
 * The settings the server gives the SDK: dpt, seconds before marketing data is stale; ce, whether
 * the launch event is sent; jcn, a name it assigns; abas, the colours of the return button; sp,
 * entries to keep in the preferences; st, its clock; dynpt, the user and customer ids.
 */
public class ServiceConfig {
    public Long dpt;
    public Boolean ce;
    public Jcn jcn;
    public Abas abas;
    private Sp sp;
    private St st;
    public Dynpt dynpt;

    public Sp getSp() {
        return sp;
    }

    public St getSt() {
        return st;
    }

    public static class Jcn {
        public String n;
    }

    public static class Abas {
        public String bc;
        public String tc;
    }

    public static class Sp extends HashMap<String, String> {
    }

    public static class St {
        public long t;
    }

    public static class Dynpt {
        public String u_id;
        public String c_id;
    }
}
