// Stand-in for Firebase's DatabaseReference: a listener hears the node's value now and whenever
// the tree file changes (polled every second); calls run on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * onCancelled is never called here; Firebase calls it when the read is refused, for example by
     * security rules.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final String first = readFile();
        post(listener, first);
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                String last = first;
                while (true) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    String content = readFile();
                    // Any change to the file fires the listener, even when this node's value is
                    // unchanged, whereas Firebase calls back only when the data at this path
                    // changes.
                    if (!Objects.equals(content, last)) {
                        last = content;
                        post(listener, content);
                    }
                }
            }
        });
        poller.setDaemon(true);
        poller.start();
        return listener;
    }

    private void post(final ValueEventListener listener, String content) {
        JsonElement node = content == null ? null : new Gson().fromJson(content, JsonElement.class);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
        }
        final Object value = toValue(node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    private static String readFile() {
        String name = System.getProperty("firebase.database.file");
        try {
            return name == null ? null : new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object toValue(JsonElement node) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        if (node.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), toValue(e.getValue()));
            }
            return map;
        }
        if (node.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : node.getAsJsonArray()) {
                list.add(toValue(e));
            }
            return list;
        }
        if (node.getAsJsonPrimitive().isBoolean()) {
            return node.getAsBoolean();
        }
        if (node.getAsJsonPrimitive().isNumber()) {
            double d = node.getAsDouble();
            return d == Math.rint(d) ? (Object) node.getAsLong() : (Object) d;
        }
        return node.getAsString();
    }
}
