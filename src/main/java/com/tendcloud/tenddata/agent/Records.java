package com.tendcloud.tenddata.agent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库中一行记录的各种视图.
 */
final class Records {

    static class BatchItem {
        long id;
        String type;
        String name;
        String label;
        String session;
        long time;
        long duration;
        int category;
        int priority;
        String content;

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("type", type).put("name", name).put("label", label).put("session", session)
                    .put("time", time).put("duration", duration).put("category", category).put("content", content);
        }
    }

    static class RecentItem extends BatchItem {
    }

    static class TypedItem extends BatchItem {
    }

    static class HistoryItem extends BatchItem {
    }

    static class EventRecord extends BatchItem {
    }

    static class SessionRecord extends BatchItem {
    }

    static class PageRecord extends BatchItem {
    }

    static class StatsRecord extends BatchItem {
    }
}
