package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class MigrationDbUtils {

    /**
     * Runs each statement of the script in turn, since execSQL runs only one. Statements end at a
     * ';' that is not inside a quoted string.
     */
    public static void executeSqlScript(SQLiteDatabase db, String sqlScript) throws IOException {
        Reader reader = new StringReader(sqlScript);
        StringBuilder statement = new StringBuilder();
        boolean quoted = false;
        int c;
        while ((c = reader.read()) != -1) {
            // A doubled '' escape toggles twice, so the quoted state stays correct across it.
            if (c == '\'') {
                quoted = !quoted;
            }
            // The terminating ';' is never appended to the statement.
            if (c == ';' && !quoted) {
                execute(db, statement);
            } else {
                statement.append((char) c);
            }
        }
        // Runs a trailing statement that has no final ';'.
        execute(db, statement);
    }

    private static void execute(SQLiteDatabase db, StringBuilder statement) {
        String sql = statement.toString().trim();
        // An empty or whitespace-only piece, such as text after the last ';', is skipped.
        if (sql.length() > 0) {
            db.execSQL(sql);
        }
        // Reset so the next statement starts empty.
        statement.setLength(0);
    }
}
