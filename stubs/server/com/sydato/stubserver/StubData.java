// Part of the stand-in for the company's web API: its data, read at start from stubs/data
// (server/catalogue.json, and each sample guide's folder guides/<productIdentifier>/).
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubData {

    /** A sample guide: its bundle files (guide.db built from guide.sql) and zip, and its listing. */
    public static class Guide {
        public final String productIdentifier;
        public final JsonObject listing;
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public int id;
        public String name;
        public String startDate;
        public String endDate;
        public int guideVersion;
        public int bundleVersion;
        public int minAppVersion;
        public final JsonObject venue = new JsonObject();
        public byte[] zip;

        Guide(File folder, JsonObject listing) throws IOException, SQLException {
            this.productIdentifier = folder.getName();
            this.listing = listing;
            File db = File.createTempFile("guide", ".db");
            try {
                Connection connection = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db.getPath(), new Properties());
                try {
                    Statement statement = connection.createStatement();
                    statement.executeUpdate(new String(Files.readAllBytes(new File(folder, "guide.sql").toPath()), StandardCharsets.UTF_8));
                    readSummary(connection);
                } finally {
                    connection.close();
                }
                files.put("guide.db", Files.readAllBytes(db.toPath()));
            } finally {
                db.delete();
            }
            addFiles(folder, "");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream out = new ZipOutputStream(bytes);
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                out.write(file.getValue());
                out.closeEntry();
            }
            out.close();
            zip = bytes.toByteArray();
        }

        private void readSummary(Connection connection) throws SQLException {
            ResultSet guide = connection.createStatement().executeQuery(
                    "SELECT id, name, startDate, endDate, guideVersion, bundleVersion FROM guidebook_guide");
            guide.next();
            id = guide.getInt(1);
            name = guide.getString(2);
            startDate = guide.getString(3);
            endDate = guide.getString(4);
            guideVersion = guide.getInt(5);
            bundleVersion = guide.getInt(6);
            ResultSet venue = connection.createStatement().executeQuery(
                    "SELECT name, city, state, zipcode FROM guidebook_venue");
            if (venue.next()) {
                for (int i = 1; i <= 4; i++) {
                    this.venue.addProperty(venue.getMetaData().getColumnName(i), venue.getString(i));
                }
            }
            PreparedStatement option = connection.prepareStatement("SELECT value FROM guidebook_options WHERE key = ?");
            option.setString(1, "minAppVersion-android");
            ResultSet minApp = option.executeQuery();
            minAppVersion = minApp.next() ? minApp.getInt(1) : 0;
        }

        private void addFiles(File folder, String prefix) throws IOException {
            File[] children = folder.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    addFiles(child, prefix + child.getName() + "/");
                } else if (!child.getName().equals("guide.sql")) {
                    files.put(prefix + child.getName(), Files.readAllBytes(child.toPath()));
                }
            }
        }

        public boolean isPrivate() {
            return listing.has("private") && listing.get("private").getAsBoolean();
        }

        public boolean inCategory(int category) {
            return contains(listing.getAsJsonArray("categories"), category);
        }
    }

    /**
     * catalogue.json: "categories" (id, parent, name, slug, description, image, filters) and "guides"
     * by product identifier (private, categories, filters, redeem codes, update {mandatory, message}).
     */
    public final JsonObject catalogue;
    public final Map<String, Guide> guides = new LinkedHashMap<>();

    public StubData(File dir) throws IOException, SQLException {
        catalogue = new JsonParser().parse(new String(Files.readAllBytes(new File(dir, "server/catalogue.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject listings = catalogue.getAsJsonObject("guides");
        File[] folders = new File(dir, "guides").listFiles();
        Arrays.sort(folders);
        for (File folder : folders) {
            if (new File(folder, "guide.sql").exists()) {
                JsonObject listing = listings.getAsJsonObject(folder.getName());
                guides.put(folder.getName(), new Guide(folder, listing == null ? new JsonObject() : listing));
            }
        }
    }

    public JsonObject category(int id) {
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsInt() == id) {
                return category.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the category is the ancestor or the category itself. */
    public boolean isWithin(int category, int ancestor) {
        for (JsonObject c = category(category); c != null; c = c.has("parent") ? category(c.get("parent").getAsInt()) : null) {
            if (c.get("id").getAsInt() == ancestor) {
                return true;
            }
        }
        return false;
    }

    public Guide guideWithId(int id) {
        for (Guide guide : guides.values()) {
            if (guide.id == id) {
                return guide;
            }
        }
        return null;
    }

    public Guide guideWithCode(String code) {
        for (Guide guide : guides.values()) {
            if (code != null && guide.listing.has("codes") && contains(guide.listing.getAsJsonArray("codes"), code)) {
                return guide;
            }
        }
        return null;
    }

    static boolean contains(JsonArray array, Object value) {
        if (array != null) {
            for (JsonElement element : array) {
                if (element.getAsString().equals(String.valueOf(value))) {
                    return true;
                }
            }
        }
        return false;
    }
}
