package com.google.firebase;

/**
 * Stand-in for Firebase's data-collection-default change event (Firebase, an online service, can't
 * run here): named by the tree's copy of the analytics connector, no member called.
 */
public class DataCollectionDefaultChange {
}
