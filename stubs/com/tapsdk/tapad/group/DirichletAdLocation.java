/* Stand-in for the mediation SDK's location value: no registry serves it. */
package com.tapsdk.tapad.group;

public class DirichletAdLocation {
}
