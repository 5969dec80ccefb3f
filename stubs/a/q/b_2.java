// Stands in for androidx.room.EmptyResultSetException under its shrunk name a.q.b_2: a query
// that must return a row returned none.
package a.q;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
