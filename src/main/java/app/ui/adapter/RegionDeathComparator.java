/*
 * Orders region entries by new deaths, largest first, by subtracting the first entry's count from
 * the second's.
 */
package app.ui.adapter;

import app.covid.model.RegionReport.RegionEntry;

import java.util.Comparator;

public final class RegionDeathComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        RegionEntry p1 = (RegionEntry) o1;
        RegionEntry p2 = (RegionEntry) o2;
        return p2.getNewDeath() - p1.getNewDeath();
    }
}
