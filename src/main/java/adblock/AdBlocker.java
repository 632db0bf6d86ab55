package adblock;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Blocks requests to the hosts listed in the files of one folder (a host a line, lines starting
 * with # skipped). A listed host blocks its subdomains too.
 */
public class AdBlocker {
    public final Set<String> hosts = new HashSet<>();

    public AdBlocker(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        hosts.add(line.toLowerCase(Locale.ROOT));
                    }
                }
            } catch (IOException e) {
                Log.w("AdBlocker", "Can't read " + file, e);
            }
        }
    }

    /** True when the URL's host, or a domain above it, is listed; never for the page itself. */
    public boolean shouldBlock(Uri url, String pageUrl) {
        String host = url.getHost();
        if (host == null || url.toString().equals(pageUrl)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        while (!hosts.contains(host)) {
            int dot = host.indexOf('.');
            if (dot < 0) {
                return false;
            }
            host = host.substring(dot + 1);
        }
        return true;
    }
}
