/*
 * Reports whether a package is installed by asking the package manager for its launch intent, so
 * packages without one count as absent.
 */
package app.core;

public final class PackageChecker{
    public static final PackageChecker INSTANCE = new PackageChecker();

    private PackageChecker(){
    }

    public static boolean isPackageInstalled(String packageName) {
        return App.instance.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
