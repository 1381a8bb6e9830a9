/*
 * Orders WalayatEntry values by new deaths, largest first: compare(a=3, b=9) returns 6, so b sorts
 * first.
 */
package app.ui.adapter;

import java.util.Comparator;

import app.covid.model.RegionReport;

public final class DeathComparator implements Comparator<RegionReport.WalayatEntry> {
    @Override
    public final int compare(RegionReport.WalayatEntry a, RegionReport.WalayatEntry b) {
        return b.getNewDeath() - a.getNewDeath();
    }
}
