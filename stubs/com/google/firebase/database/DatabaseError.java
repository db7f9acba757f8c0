// Stand-in for the Firebase Realtime Database's error (not served here); the in-memory tree never fails.
package com.google.firebase.database;

public class DatabaseError {
    public Exception toException() {
        return new Exception("Database error");
    }
}
