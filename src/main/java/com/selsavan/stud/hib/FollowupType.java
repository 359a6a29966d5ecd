/*
 * Declares an empty type that holds no state and defines no behaviour of its own.
 */
package com.selsavan.stud.hib;

public class FollowupType {
}
