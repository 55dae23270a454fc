/*
 * Subclasses encode a string-keyed map to bytes; the fields start as null and -1.
 */
package com.tendcloud.tenddata.agent;

import java.util.HashMap;

abstract class RequestEncoder {

    String name = null;

    String value = null;

    String tag = null;

    int type = -1;

    abstract byte[] encode(HashMap<String, Object> data);
}
