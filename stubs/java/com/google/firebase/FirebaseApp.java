package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseApp (an online service, which can't run here): named by the code,
 * no member called.
 */
public class FirebaseApp {
}
