/*
 * Contract through which IgnoreThreatListActivity receives one visibility flag per risk row.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.IgnoreThreatList;

public interface ViewIgnoreThreatList {
  void showIgnoreThreatTag(boolean[] arrIgnoreThreat);
}
