// Replacement for the Firebase realtime database's snapshot (not served here): a node of parsed
// JSON. Children come in the database's key order: integer keys by value first, then the others.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one parsed JSON value, with JSON null turned into null.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String path) {
        // A slash-separated path finds nothing in this stub, unlike Firebase, which walks it.
        Object filho = value instanceof JSONObject ? ((JSONObject) value).opt(path) : null;
        return new DataSnapshot(filho);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> filhos = new ArrayList<>();
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                if (!((JSONArray) value).isNull(i)) {
                    filhos.add(new DataSnapshot(((JSONArray) value).opt(i)));
                }
            }
            return filhos;
        }
        List<String> chaves = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                chaves.add(it.next());
            }
        }
        Collections.sort(chaves, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Integer na = inteiro(a), nb = inteiro(b);
                if (na != null && nb != null) {
                    return na.compareTo(nb);
                }
                if (na != null || nb != null) {
                    return na != null ? -1 : 1;
                }
                return a.compareTo(b);
            }
        });
        for (String chave : chaves) {
            filhos.add(child(chave));
        }
        return filhos;
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts, unlike Firebase, which converts the value to the requested type.
        return valueType.cast(value);
    }

    private static Integer inteiro(String chave) {
        try {
            return Integer.valueOf(chave);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
