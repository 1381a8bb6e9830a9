/*
 * Orders entries by new infections, largest first: compare(a=5, b=20) returns 15, placing b ahead.
 */
package app.ui.adapter;

import java.util.Comparator;

import app.covid.model.RegionReport;

public final class InfectedComparator implements Comparator<RegionReport.WalayatEntry> {
    @Override
    public final int compare(RegionReport.WalayatEntry a, RegionReport.WalayatEntry b) {
        return b.getNewInfected() - a.getNewInfected();
    }
}
