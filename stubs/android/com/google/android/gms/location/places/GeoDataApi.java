/* Stand-in for Google Play services' GeoDataApi (not served by any registry here): autocompletes from a small list of Greek places. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Place queries answered from PLACES below: a place matches when every typed word starts a word
 * of its full text (case and accents ignored); the places nearest the bounds come first.
 */
public final class GeoDataApi {
    private static final int MAX_RESULTS = 5;
    private static final int API_NOT_CONNECTED = 17;

    /** Name | area | latitude | longitude. The replacement server geocodes from the same list. */
    public static final String[] PLACES = {
        "Athens|Greece|37.9838|23.7275",
        "Thessaloniki|Greece|40.6401|22.9444",
        "Piraeus|Greece|37.9420|23.6465",
        "Patras|Greece|38.2466|21.7346",
        "Heraklion|Crete, Greece|35.3387|25.1442",
        "Chania|Crete, Greece|35.5138|24.0180",
        "Larissa|Greece|39.6390|22.4191",
        "Volos|Greece|39.3622|22.9420",
        "Ioannina|Greece|39.6650|20.8537",
        "Kalamata|Greece|37.0389|22.1142",
        "Kavala|Greece|40.9376|24.4129",
        "Rhodes|Greece|36.4349|28.2176",
        "Serres|Greece|41.0856|23.5484",
        "Alexandroupoli|Greece|40.8457|25.8733",
        "Xanthi|Greece|41.1349|24.8880",
        "Komotini|Greece|41.1224|25.4066",
        "Trikala|Greece|39.5557|21.7679",
        "Lamia|Greece|38.8993|22.4341",
        "Chalkida|Greece|38.4636|23.5994",
        "Corfu|Greece|39.6243|19.9217",
        "Kozani|Greece|40.3007|21.7887",
        "Katerini|Greece|40.2719|22.5025",
        "Nafplio|Greece|37.5673|22.8015",
        "Tripoli|Greece|37.5087|22.3794",
        "Ermou|Athens, Greece|37.9760|23.7270",
        "Syntagma Square|Athens, Greece|37.9755|23.7348",
        "Omonoia Square|Athens, Greece|37.9841|23.7280",
        "Monastiraki Square|Athens, Greece|37.9761|23.7255",
        "Panepistimiou|Athens, Greece|37.9800|23.7330",
        "Stadiou|Athens, Greece|37.9790|23.7310",
        "Athinas|Athens, Greece|37.9800|23.7265",
        "Patission|Athens, Greece|37.9950|23.7320",
        "Vasilissis Sofias Avenue|Athens, Greece|37.9760|23.7450",
        "Kifisias Avenue|Marousi, Greece|38.0460|23.8030",
        "Tsimiski|Thessaloniki, Greece|40.6320|22.9420",
        "Egnatia|Thessaloniki, Greece|40.6360|22.9440",
        "Aristotelous Square|Thessaloniki, Greece|40.6325|22.9410",
        "Nikis Avenue|Thessaloniki, Greece|40.6300|22.9440",
        "Ethnikis Amynis|Thessaloniki, Greece|40.6290|22.9500",
        "Agias Sofias|Thessaloniki, Greece|40.6330|22.9470",
    };

    GeoDataApi() {
    }

    /**
     * Predictions for the typed text, near the bounds when given. The filter argument (never set
     * by the app) is not applied.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            final GoogleApiClient client, final String query, final LatLngBounds bounds, Object filter) {
        return new PendingResult<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer await(long time, TimeUnit unit) {
                // The time and unit are ignored: the search runs to its end whatever the limit,
                // while the library's await returns a timed-out status once the wait runs out.
                if (!client.hasConnectedApi(Places.GEO_DATA_API)) {
                    return new AutocompletePredictionBuffer(new Status(API_NOT_CONNECTED),
                            new ArrayList<AutocompletePrediction>());
                }
                return new AutocompletePredictionBuffer(new Status(0), search(query, bounds));
            }
        };
    }

    /**
     * Unlike the library, which sends the text to Google's Places service, this stub only searches
     * PLACES in memory. A query with no letters or digits folds to no words, so every place
     * matches and the first five come back, nearest the centre of the bounds when bounds are
     * given.
     */
    private static List<AutocompletePrediction> search(String query, LatLngBounds bounds) {
        String typed = fold(query).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        String[] words = typed.isEmpty() ? new String[0] : typed.split(" ");
        List<String[]> rows = new ArrayList<>();
        for (String place : PLACES) {
            String[] row = place.split("\\|");
            String text = " " + fold(row[0] + ", " + row[1]).replaceAll("[^\\p{L}\\p{N}]+", " ");
            boolean all = true;
            for (String word : words) {
                all &= text.contains(" " + word);
            }
            if (all) {
                rows.add(row);
            }
        }
        if (bounds != null) {
            final double lat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
            final double lng = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
            Collections.sort(rows, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
        }
        List<AutocompletePrediction> out = new ArrayList<>();
        for (int i = 0; i < rows.size() && i < MAX_RESULTS; i++) {
            out.add(new AutocompletePrediction(rows.get(i)[0], rows.get(i)[1], words));
        }
        return out;
    }

    private static double distance(String[] row, double lat, double lng) {
        double dLat = Double.parseDouble(row[2]) - lat;
        double dLng = (Double.parseDouble(row[3]) - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    /** Lower case without accents, one character for each character of the text. */
    static String fold(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            String c = Normalizer.normalize(String.valueOf(text.charAt(i)), Normalizer.Form.NFD);
            out.append(Character.toLowerCase(c.charAt(0)));
        }
        return out.toString();
    }
}
