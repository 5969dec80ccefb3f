// Stands in for androidx.room.RoomOpenHelper.Delegate under its shrunk name a.q.g.a_2: the schema
// version and the creation of the tables of a new database.
package a.q.g;

public abstract class a_2 {
    /** The schema version, stored as the file's user_version. */
    public final int a;

    public a_2(int version) {
        this.a = version;
    }

    /** Creates the tables. */
    public abstract void a(a.s.a.b_2 database);
}
