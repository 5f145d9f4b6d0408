package app.database;

/**
 * A lesson package offered by the remote package list.
 */
public class PackageItem {
    public String name;
    public int wordCount;
    public float rate;
    public String imageUrl;
    public String packageJson;

    public PackageItem() {
    }
}
