/*
 * An immutable value holding one video's path, display name and duration, as filled in by
 * MediaQuery; its fields are set only in the constructor.
 */
package media.mixer.hdvideoplayer.Utilities;

public class VideoItem {

    private String DATA;
    private String DISPLAY_NAME;
    private long DURATION;

    public VideoItem(String DATA, String DISPLAY_NAME, long DURATION) {
        this.DATA = DATA;
        this.DISPLAY_NAME = DISPLAY_NAME;
        this.DURATION = DURATION;
    }

    public String getDATA() {
        return DATA;
    }

    public String getDISPLAY_NAME() {
        return DISPLAY_NAME;
    }

    public long getDURATION() {
        return DURATION;
    }
}
