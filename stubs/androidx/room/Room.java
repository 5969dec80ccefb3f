// Stands in for Room's Room: builds `<database class>_Impl` over the named file in the app's
// database folder.
package androidx.room;

import android.content.Context;

public class Room {

    public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new Builder<>(context, klass, name);
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /** Queries run on any thread here, so there is nothing to allow. */
        public Builder<T> allowMainThreadQueries() {
            return this;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            T database;
            try {
                database = (T) Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create " + klass.getName() + "_Impl", e);
            }
            database.init(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
            return database;
        }
    }
}
