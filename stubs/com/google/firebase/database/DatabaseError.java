package com.google.firebase.database;

/** Stand-in for a Firebase database error; the local database raises none. */
public class DatabaseError {
}
