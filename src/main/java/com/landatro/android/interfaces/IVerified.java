/*
 * Callback contract that carries a real-name verification request, with the name and ID number, to
 * whatever implements it.
 */
package com.landatro.android.interfaces;

/**
 * Handles a real-name verification request from the platform function.
 */
public interface IVerified {

    void realNameAuthentication(String name, String idNumber);
}
