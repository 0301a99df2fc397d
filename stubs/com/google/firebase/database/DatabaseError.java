/* Stand-in for a Firebase database error; the local database raises none. */
package com.google.firebase.database;

public class DatabaseError {
}
