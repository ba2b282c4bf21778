/*
 * Plain data fields that AppDelegate writes to shared preferences as Gson JSON and reads back.
 */
package ua.landefen.gpsservice.Models;

/**
 * Signed-in user
 */
public class User {
    public String firstName;
    public String surName;
    public String mobile;
    public String telephone;
    public String email;
    public String password;
    public String confirmPassword;
    public String account;
}
