/*
 * Holds only an empty nested Members class, with no table names or columns.
 */
package com.brivotra.clubapp.contracts;

/**
 * The members table's contract. The dashboards only declare a field of this type.
 */
public final class MemberContract {
    public static class Members {
    }
}
