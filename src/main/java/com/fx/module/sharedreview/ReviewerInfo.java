/*
 * Holds one reviewer's details; publisher marks the sender, not an invited reviewer.
 */
package com.fx.module.sharedreview;

/**
 * Store reviewer's information
 */
public class ReviewerInfo {
    public String email;

    public String name;

    public String jobTitle;

    public String count;

    public boolean publisher;
}
