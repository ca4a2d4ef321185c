package com.brivotra.clubapp.models;

/**
 * A member's family entry. The dashboards only keep an empty list of these.
 */
public class FamilyList {
}
