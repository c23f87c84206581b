// Stand-in for Realm (io.realm.Realm): keeps the objects of each configuration in a JSON file
// under the app's files dir, written at each commit.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static File dir;
    private static final Map<String, Realm> instances = new HashMap<>();
    private static final Gson gson = new Gson();

    final List<RealmObject> objects = new ArrayList<>();
    private final File file;
    private long version;
    private boolean inTransaction;

    public static void init(Context context) {
        dir = context.getFilesDir();
    }

    /**
     * One instance per file name is shared by every thread, whereas Realm confines each instance
     * to the thread that opened it.
     */
    public static synchronized Realm getInstance(RealmConfiguration config) {
        Realm realm = instances.get(config.name);
        if (realm == null) {
            realm = new Realm(config);
            instances.put(config.name, realm);
        }
        return realm;
    }

    private Realm(RealmConfiguration config) {
        file = new File(dir, config.name);
        version = config.schemaVersion;
        if (!file.exists()) {
            return;
        }
        try {
            JsonObject root = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement e : root.getAsJsonArray("objects")) {
                JsonObject o = e.getAsJsonObject();
                objects.add((RealmObject) gson.fromJson(o.get("data"), Class.forName(o.get("class").getAsString())));
            }
            long stored = root.get("version").getAsLong();
            // A stored version newer than the configured one passes silently here, while Realm
            // refuses to open such a file.
            if (stored < version) {
                if (config.migration != null) {
                    config.migration.migrate(new DynamicRealm(), stored, version);
                }
                save();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction");
        }
        inTransaction = false;
        save();
    }

    /**
     * No transaction check and no managed copy: the same object is kept and returned, where Realm
     * throws outside a write transaction.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        objects.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    private void save() {
        JsonArray array = new JsonArray();
        for (RealmObject o : objects) {
            JsonObject item = new JsonObject();
            item.addProperty("class", o.getClass().getName());
            item.add("data", gson.toJsonTree(o));
            array.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("objects", array);
        try {
            Files.write(file.toPath(), gson.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
