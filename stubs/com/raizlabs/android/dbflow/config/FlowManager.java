// Stand-in for DBFlow 4.x FlowManager: opens the configured databases and finds the model adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.util.Log;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;

/**
 * Adapters follow the generated naming convention <Model>_Table: they are listed in the database class's package at
 * init where the class path can be listed, else looked up when a model is first used; each adapter's table is created
 * if missing.
 */
public final class FlowManager {
    private static Context sContext;
    private static final Map<Class<?>, DatabaseDefinition> sDatabases = new LinkedHashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> sAdapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        sContext = config.getContext();
        for (DatabaseConfig dc : config.getDatabaseConfigs()) {
            DatabaseDefinition definition = new DatabaseDefinition(sContext, dc);
            sDatabases.put(dc.getDatabaseClass(), definition);
            // Adapters are found by listing the *_Table classes in the database class's package,
            // unlike DBFlow, which registers them through its generated database holder.
            for (String name : tableClassNames(dc.getDatabaseClass())) register(name, dc.getDatabaseClass().getClassLoader(), definition);
        }
    }

    public static Context getContext() {
        if (sContext == null) throw new IllegalStateException("FlowManager.init was not called");
        return sContext;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) sAdapters.get(modelClass);
        if (adapter == null) adapter = (ModelAdapter<T>) register(modelClass.getName() + "_Table", modelClass.getClassLoader(), getDatabaseForTable(modelClass));
        // A model with no adapter gives IllegalArgumentException in this stub, where DBFlow throws
        // InvalidDBConfiguration.
        if (adapter == null) throw new IllegalArgumentException("No ModelAdapter " + modelClass.getName() + "_Table");
        return adapter;
    }

    /** The database whose class shares the model's package, else the first one configured. */
    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> modelClass) {
        if (sDatabases.isEmpty()) throw new IllegalStateException("FlowManager.init was not called");
        for (Map.Entry<Class<?>, DatabaseDefinition> e : sDatabases.entrySet()) {
            if (pkg(e.getKey()).equals(pkg(modelClass))) return e.getValue();
        }
        // A model whose package matches no database class falls back to the first configured
        // database, unlike DBFlow, which maps each table to the database named in its annotation
        // and throws when none is found.
        return sDatabases.values().iterator().next();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> modelClass) {
        return getDatabaseForTable(modelClass).getWritableDatabase();
    }

    private static ModelAdapter<?> register(String className, ClassLoader loader, DatabaseDefinition definition) {
        try {
            Class<?> cls = Class.forName(className, true, loader);
            if (!ModelAdapter.class.isAssignableFrom(cls)) return null;
            ModelAdapter<?> adapter = (ModelAdapter<?>) cls.getConstructor(DatabaseDefinition.class).newInstance(definition);
            definition.getWritableDatabase().execSQL(adapter.getCreationQuery());
            sAdapters.put(adapter.getModelClass(), adapter);
            return adapter;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    private static String pkg(Class<?> cls) {
        String name = cls.getName();
        return name.lastIndexOf('.') < 0 ? "" : name.substring(0, name.lastIndexOf('.'));
    }

    /** Names of the *_Table classes next to the database class, where the class path can be listed. */
    private static List<String> tableClassNames(Class<?> databaseClass) {
        List<String> names = new ArrayList<>();
        String pkg = pkg(databaseClass);
        String path = pkg.replace('.', '/');
        try {
            Enumeration<URL> urls = databaseClass.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                List<String> files = new ArrayList<>();
                if ("file".equals(url.getProtocol())) {
                    String[] list = new File(url.toURI()).list();
                    if (list != null) for (String f : list) files.add(f);
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(path + "/") && entry.indexOf('/', path.length() + 1) < 0) files.add(entry.substring(path.length() + 1));
                    }
                }
                for (String f : files) if (f.endsWith("_Table.class")) names.add(pkg + "." + f.substring(0, f.length() - 6));
            }
        } catch (Exception e) {
            Log.w("FlowManager", "cannot list " + path + "; adapters are found when first used", e);
        }
        return names;
    }
}
