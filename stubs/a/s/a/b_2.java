// Stands in for androidx.sqlite.db.SupportSQLiteDatabase under its shrunk name a.s.a.b_2: the
// database type the open-helper delegate receives.
package a.s.a;

public interface b_2 {
}
