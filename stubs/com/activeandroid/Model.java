package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for ActiveAndroid, which no reachable registry serves. A model's rows live in the
 * table that its @Table names, with an Id key and one INTEGER column per @Column field (the app's
 * models hold only ints). The table is made on first use.
 */
public abstract class Model {
    /** Opened by com.activeandroid.app.Application. */
    public static SQLiteDatabase database;
    private Long id;

    /** Inserts the row, or updates it once it was saved. */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                values.put(field.getAnnotation(Column.class).name(), field.getInt(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = database.insertOrThrow(table(getClass()), null, values);
        } else {
            database.update(table(getClass()), values, "Id = ?", new String[]{id.toString()});
        }
    }

    public final void delete() {
        database.delete(table(getClass()), "Id = ?", new String[]{String.valueOf(id)});
        id = null;
    }

    /** Returns the first row of the type's table as an instance, or null when there is none. */
    public static Model first(Class<? extends Model> type) {
        try (Cursor cursor = database.query(table(type), null, null, null, null, null, "Id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Model model = type.getDeclaredConstructor().newInstance();
            model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : columns(type)) {
                field.setInt(model, cursor.getInt(
                        cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name())));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String table(Class<? extends Model> type) {
        String name = type.getAnnotation(Table.class).name();
        StringBuilder columns = new StringBuilder("Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            columns.append(", ").append(field.getAnnotation(Column.class).name()).append(" INTEGER");
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
        return name;
    }

    private static List<Field> columns(Class<? extends Model> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                columns.add(field);
            }
        }
        return columns;
    }
}
