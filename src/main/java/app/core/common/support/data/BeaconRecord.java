package app.core.common.support.data;

/**
 * One stored sighting of a listed beacon: when it was first and last seen, where and how close,
 * and whether it has been uploaded ("n" = not yet sent).
 */
public class BeaconRecord {
    public int id;
    public String uuid;
    public int major;
    public int minor;
    public String startTime;
    public String endTime;
    public String status;
    /**
     * These Doubles are boxed so that null can mean the column was empty.
     */
    public Double accuracy;
    public Double latitude;
    public Double longitude;
}
