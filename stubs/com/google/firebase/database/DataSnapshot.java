/* Stand-in for a Firebase snapshot: the value of one node of the local JSON tree. */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Iterator;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Builds the object through its public no-argument constructor and the setter of each field. */
    public <T> T getValue(Class<T> type) {
        JSONObject fields = (JSONObject) value;
        try {
            T object = type.getConstructor().newInstance();
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                for (Method setter : type.getMethods()) {
                    // Only setters named "set" plus the key, in any case, are called here;
                    // Firebase also fills public fields.
                    if (setter.getName().equalsIgnoreCase("set" + key) && setter.getParameterCount() == 1) {
                        setter.invoke(object, fields.opt(key));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new IllegalStateException("Cannot convert the value to " + type.getName(), e);
        }
    }
}
