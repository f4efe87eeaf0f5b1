/* Stand-in for the Branch attribution SDK's error (see Branch.java); the stand-in never fails. */
package io.branch.referral;

public class BranchError {}
