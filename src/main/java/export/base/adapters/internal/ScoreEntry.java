package export.base.adapters.internal;

/**
 * One row of a Facebook score list: the score and the player who holds it.
 */
public final class ScoreEntry {

    public final int score;
    public final String name;
    public final String first_name;
    public final String last_name;
    public final String gender;
    public final String pictureUrl;
    public final String id;

    public ScoreEntry(int score, String name, String first_name, String last_name, String gender, String pictureUrl, String id) {
        this.score = score;
        this.name = name;
        this.first_name = first_name;
        this.last_name = last_name;
        this.gender = gender;
        this.pictureUrl = pictureUrl;
        this.id = id;
    }
}
