package app.ui.adapter;

import app.covid.model.NationReport.NationEntry;

import java.util.Comparator;

/**
 * Orders nations by new infections, descending. The subtraction can overflow for extreme values.
 */
public final class NationInfectedComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        NationEntry p1 = (NationEntry) o1;
        NationEntry p2 = (NationEntry) o2;
        return p2.getNewInfected() - p1.getNewInfected();
    }
}
