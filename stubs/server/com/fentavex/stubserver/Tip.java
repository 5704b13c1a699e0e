// Stand-in for the app's server: one tip as the server received it.
package com.fentavex.stubserver;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tip {
    public final int id;
    /** The sender's account id; null for a guest tip sent without a token. */
    public final Integer userId;
    public final int agencyId;
    public final int locationId;
    /** The form fields as sent (name, tips_information, tips_type, is_anonymous, user_lat...). */
    public final Map<String, String> fields;
    /** Attachment id to the stored file (images[], video, others[]). */
    public final Map<Integer, Path> attachments = new LinkedHashMap<>();
    /** Suspect and vehicle rows in the JSON shape mytips_new answers. */
    public final List<Map<String, Object>> persons = new ArrayList<>();
    public final List<Map<String, Object>> vehicles = new ArrayList<>();
    public String status = "New";
    public int chatAnonymous;
    final String chatCode;

    Tip(int id, Integer userId, int agencyId, int locationId, Map<String, String> fields, String chatCode) {
        this.id = id;
        this.userId = userId;
        this.agencyId = agencyId;
        this.locationId = locationId;
        this.fields = Map.copyOf(fields);
        this.chatCode = chatCode;
        chatAnonymous = "1".equals(fields.get("is_anonymous")) ? 1 : 0;
    }

    String field(String name) {
        return fields.getOrDefault(name, "");
    }
}
