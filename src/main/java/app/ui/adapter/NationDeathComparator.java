package app.ui.adapter;

import app.covid.model.NationReport.NationEntry;

import java.util.Comparator;

/**
 * Orders nations by new deaths, descending. The subtraction can overflow for extreme values.
 */
public final class NationDeathComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        NationEntry p1 = (NationEntry) o1;
        NationEntry p2 = (NationEntry) o2;
        return p2.getNewDeath() - p1.getNewDeath();
    }
}
