/*
 * Orders entries by new recoveries, largest first; equal counts return 0 and keep their order
 * under the stable Collections.sort.
 */
package app.ui.adapter;

import java.util.Comparator;

import app.covid.model.RegionReport;

public final class RecoveredComparator implements Comparator<RegionReport.WalayatEntry> {
    @Override
    public final int compare(RegionReport.WalayatEntry a, RegionReport.WalayatEntry b) {
        return b.getNewRecovered() - a.getNewRecovered();
    }
}
