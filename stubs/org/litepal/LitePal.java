// Stand-in for LitePal (org.litepal.android:core, not served on Maven Central): a small object
// store over android.database.sqlite. assets/litepal.xml names the database and the mapped
// classes; each mapped class gets a table of its non-static fields, keyed by an "id" column.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: initialize once with the application, then query through where/order.
 */
public final class LitePal {

    private static Context appContext;
    private static SQLiteDatabase db;

    private LitePal() {
    }

    /**
     * Binds the store to this application; the database opens under it on first use.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        db = null;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /**
     * Deletes the row of the given id; returns the number of rows deleted.
     */
    public static int delete(Class<?> modelClass, long id) {
        return db().delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Opens the database named in assets/litepal.xml on first use and creates the tables of the
     * mapped classes that are not there yet.
     */
    static synchronized SQLiteDatabase db() {
        if (db != null) {
            return db;
        }
        String name = null;
        List<String> classes = new ArrayList<>();
        try (InputStream in = appContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(parser.getName())) name = parser.getAttributeValue(null, "value");
                if ("mapping".equals(parser.getName())) classes.add(parser.getAttributeValue(null, "class"));
            }
            if (!name.endsWith(".db")) name += ".db";
            SQLiteDatabase opened = appContext.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            for (String c : classes) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(Class.forName(c).getSimpleName())
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(Class.forName(c))) {
                    Class<?> t = f.getType();
                    sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                            : t == double.class || t == float.class ? " REAL" : " INTEGER");
                }
                opened.execSQL(sql.append(')').toString());
            }
            db = opened;
            return db;
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot open the database from litepal.xml", e);
        }
    }

    /**
     * The stored fields of a model: non-static fields of the supported types, except "id", from
     * the class and its superclasses below LitePalSupport.
     */
    static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                boolean supported = t == String.class || t == int.class || t == long.class
                        || t == boolean.class || t == double.class || t == float.class;
                if (supported && !Modifier.isStatic(f.getModifiers()) && !f.getName().equals("id")) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * The model's "id" field, or null if it has none.
     */
    static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * Inserts the model, or updates its row when its id is already set; then fills its id.
     */
    public static boolean save(LitePalSupport model) {
        try {
            ContentValues values = new ContentValues();
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (v instanceof Boolean) v = (Boolean) v ? 1 : 0;
                values.put(f.getName(), v == null ? null : v.toString());
            }
            Field idField = idField(model.getClass());
            long id = idField == null ? 0 : ((Number) idField.get(model)).longValue();
            String table = model.getClass().getSimpleName();
            if (id > 0) {
                return db().update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            id = db().insert(table, null, values);
            if (id > 0 && idField != null) setNumber(idField, model, id);
            return id > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the query and builds one model per row.
     */
    static <T> List<T> query(Class<T> type, String where, String[] args, String order, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db().query(type.getSimpleName(), null, where, args, null, null, order, limit)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field idField = idField(type);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                if (idField != null) setNumber(idField, model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field f : columns(type)) {
                    int i = cursor.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, cursor.getString(i));
                    else if (t == boolean.class) f.setBoolean(model, cursor.getInt(i) != 0);
                    else if (t == double.class) f.setDouble(model, cursor.getDouble(i));
                    else if (t == float.class) f.setFloat(model, cursor.getFloat(i));
                    else setNumber(f, model, cursor.getLong(i));
                }
                result.add(model);
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setNumber(Field f, Object target, long value) throws IllegalAccessException {
        if (f.getType() == int.class || f.getType() == Integer.class) f.set(target, (int) value);
        else f.set(target, value);
    }
}
