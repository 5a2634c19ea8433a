package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb: stores objects of the @Table classes in an SQLite file, one column
 * per field (String, int, long, float, double, boolean; booleans as 1/0), the @Id field
 * as the primary key. A table is created the first time its class is used.
 */
public class FinalDb {
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase db;
	private final Set<String> checkedTables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * isDebug is ignored, so no SQL is logged, and every call opens a new connection; afinal logs
	 * each statement when isDebug is true and keeps one shared FinalDb per database name.
	 */
	public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
			final DbUpdateListener updateListener) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// With a null listener this stub keeps every table on an upgrade, whereas afinal
				// drops all tables in that case.
				if (updateListener != null)
					updateListener.onUpgrade(db, oldVersion, newVersion);
			}
		};
		return new FinalDb(helper.getWritableDatabase());
	}

	/**
	 * Every field is inserted, the id included, so objects whose Integer or Long id is left at 0
	 * all get key 0 and only the first insert succeeds; afinal leaves such an id out so SQLite
	 * assigns one.
	 */
	public void save(Object entity) {
		db.insert(table(entity.getClass()), null, values(entity));
	}

	public void update(Object entity) {
		Field id = idField(entity.getClass());
		db.update(table(entity.getClass()), values(entity), column(id) + "=?",
				new String[] { String.valueOf(get(id, entity)) });
	}

	public void delete(Object entity) {
		deleteById(entity.getClass(), get(idField(entity.getClass()), entity));
	}

	public void deleteById(Class<?> clazz, Object id) {
		db.delete(table(clazz), column(idField(clazz)) + "=?", new String[] { String.valueOf(id) });
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz), null, null);
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(table(clazz), strWhere, null);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, column(idField(clazz)) + "=?", new String[] { String.valueOf(id) },
				null);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return query(clazz, null, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, strWhere, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return query(clazz, strWhere, null, orderBy);
	}

	/** Runs the SQL and returns its first row, or null when it gives none. */
	public DbModel findDbModelBySQL(String strSQL) {
		Cursor cursor = db.rawQuery(strSQL, null);
		try {
			if (!cursor.moveToNext())
				return null;
			DbModel model = new DbModel();
			for (int i = 0; i < cursor.getColumnCount(); i++)
				model.set(cursor.getColumnName(i), cursor.getString(i));
			return model;
		} finally {
			cursor.close();
		}
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, where, args, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields(clazz)) {
					int index = cursor.getColumnIndex(column(field));
					if (index >= 0 && !cursor.isNull(index))
						field.set(entity, read(field.getType(), cursor.getString(index)));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object read(Class<?> type, String value) {
		if (type == int.class || type == Integer.class)
			return (int) Double.parseDouble(value);
		if (type == long.class || type == Long.class)
			return (long) Double.parseDouble(value);
		if (type == float.class || type == Float.class)
			return Float.parseFloat(value);
		if (type == double.class || type == Double.class)
			return Double.parseDouble(value);
		if (type == boolean.class || type == Boolean.class)
			return "true".equals(value) || "1".equals(value);
		return value;
	}

	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			Object value = get(field, entity);
			if (value instanceof Boolean)
				values.put(column(field), (Boolean) value ? 1 : 0);
			else
				values.put(column(field), value == null ? null : String.valueOf(value));
		}
		return values;
	}

	/** The table's name, creating the table when this FinalDb first meets the class. */
	private String table(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		String name = table != null ? table.name() : clazz.getName().replace('.', '_');
		if (checkedTables.add(name)) {
			Field id = idField(clazz);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			for (Field field : fields(clazz)) {
				if (sql.charAt(sql.length() - 1) != '(')
					sql.append(", ");
				sql.append(column(field)).append(' ').append(sqlType(field.getType()));
				if (field.equals(id))
					sql.append(" PRIMARY KEY");
			}
			db.execSQL(sql.append(")").toString());
		}
		return name;
	}

	/** The column type of each field type that is stored; fields of other types are not. */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class)
			return "INTEGER";
		if (type == float.class || type == Float.class || type == double.class || type == Double.class)
			return "REAL";
		if (type == boolean.class || type == Boolean.class)
			return "BOOLEAN";
		// Date fields get no column here and are not stored, unlike afinal, which stores them.
		return type == String.class ? "TEXT" : null;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null)
				continue;
			field.setAccessible(true);
			list.add(field);
		}
		return list;
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : fields(clazz))
			if (field.isAnnotationPresent(Id.class))
				return field;
		for (Field field : fields(clazz))
			if (field.getName().equals("id") || field.getName().equals("_id"))
				return field;
		throw new IllegalArgumentException(clazz.getName() + " has no @Id field");
	}

	private static String column(Field field) {
		Id id = field.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : field.getName();
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
