CREATE TABLE guidebook_guide (id INTEGER PRIMARY KEY, theme_id INTEGER, productIdentifier TEXT, name TEXT, description TEXT, image TEXT, icon TEXT, url TEXT, rank INTEGER, guideVersion INTEGER, bundleVersion INTEGER, updateDate TEXT, startDate TEXT, endDate TEXT, timezone TEXT, shortName TEXT);
CREATE TABLE guidebook_venue (id INTEGER PRIMARY KEY, guide_id INTEGER UNIQUE, name TEXT, description TEXT, image TEXT, street TEXT, city TEXT, state TEXT, zipcode TEXT, longitude REAL NOT NULL, latitude REAL NOT NULL, zoom INTEGER, last_updated TEXT);
CREATE TABLE guidebook_menuitem (id INTEGER PRIMARY KEY, guide_id INTEGER, parent_id INTEGER, name TEXT, purpose TEXT, url TEXT, rank INTEGER);
CREATE TABLE guidebook_options (id INTEGER PRIMARY KEY, key TEXT, value TEXT);
CREATE TABLE guidebook_event (id INTEGER PRIMARY KEY, guide_id INTEGER, import_id TEXT, name TEXT, description TEXT, image TEXT, allowRating INTEGER, addToSchedule INTEGER, deleted INTEGER, last_updated TEXT, locations TEXT, links TEXT, startTime TEXT, endTime TEXT, tracks TEXT, rank INTEGER, allday INTEGER, max_capacity INTEGER, registered_attendees INTEGER, waitlist INTEGER, require_login INTEGER);
CREATE TABLE guidebook_poi (id INTEGER PRIMARY KEY, guide_id INTEGER, import_id TEXT, name TEXT, description TEXT, image TEXT, allowRating INTEGER, addToDo INTEGER, deleted INTEGER, last_updated TEXT, locations TEXT, links TEXT, label TEXT, rank INTEGER, categories TEXT, thumbnail TEXT);
CREATE TABLE guidebook_location (id INTEGER PRIMARY KEY, guide_id INTEGER, name TEXT, locType TEXT, map_ref TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL);
CREATE TABLE guidebook_location_metadata (id INTEGER PRIMARY KEY, loc_id INTEGER, obj_type TEXT, obj_id INTEGER, name TEXT, url TEXT);
CREATE TABLE guidebook_map (id INTEGER PRIMARY KEY, guide_id INTEGER, name TEXT, map_type TEXT, image TEXT, rank INTEGER);
CREATE TABLE guidebook_region (id INTEGER PRIMARY KEY, map_id INTEGER, location_id INTEGER, x REAL NOT NULL, y REAL NOT NULL, width REAL NOT NULL, height REAL NOT NULL);
CREATE TABLE guidebook_poi_location (id INTEGER PRIMARY KEY, poi_id INTEGER, location_id INTEGER);
CREATE TABLE guidebook_event_location (id INTEGER PRIMARY KEY, event_id INTEGER, location_id INTEGER);
CREATE TABLE guidebook_poicategory (id INTEGER PRIMARY KEY, guide_id INTEGER, name TEXT, rank INTEGER);
CREATE TABLE guidebook_poi_category (id INTEGER PRIMARY KEY, poi_id INTEGER, poicategory_id INTEGER);
CREATE TABLE guidebook_scheduletrack (id INTEGER PRIMARY KEY, guide_id INTEGER, name TEXT, color TEXT, rank INTEGER);
CREATE TABLE guidebook_event_scheduletrack (id INTEGER PRIMARY KEY, event_id INTEGER, schedule_id INTEGER);
CREATE TABLE guidebook_event_track (id INTEGER PRIMARY KEY, event_id INTEGER, track_id INTEGER);
CREATE TABLE guidebook_sponsor (id INTEGER PRIMARY KEY, guide_id INTEGER, name TEXT, image TEXT, url TEXT, weight INTEGER);
CREATE TABLE guidebook_externalapp (id INTEGER PRIMARY KEY, guide_id INTEGER, name TEXT, android_package TEXT, url TEXT);
CREATE VIRTUAL TABLE search USING fts4(title, label);
CREATE TABLE search_meta (rowid INTEGER PRIMARY KEY, obj_id INTEGER, type TEXT, catOrTrack TEXT);
INSERT INTO guidebook_guide VALUES (101, NULL, 'harbour_summit', 'Harbour Tech Summit 2030', 'Two days of robots, data and sea air.', 'expo-main.png', 'logo.png', NULL, 1, 3, 3, '2030-04-01 12:00:00', '2030-05-14 09:00:00', '2030-05-15 19:00:00', 'Europe/London', 'Harbour Summit');
INSERT INTO guidebook_venue VALUES (1, 101, 'Harbour Hall', 'The old customs house on the quay.', NULL, '1 Quay Street', 'Portside', 'Kent', 'PS1 1AA', 1.08, 51.28, 15, '2030-04-01 12:00:00');
INSERT INTO guidebook_options (key, value) VALUES ('twitterHash', 'harboursummit'), ('sharing', '1'), ('minAppVersion-android', '1'), ('mysSyncing', '1'), ('allowPush', '1'), ('allowRating', '1'), ('allowNotes', '1'), ('allowedDomains', 'example.org'), ('shouldLogEvents', '0');
INSERT INTO guidebook_menuitem VALUES
 (1, 101, NULL, 'General Info', 'General Info', 'gb://guide/101/info', 1),
 (2, 101, NULL, 'Schedule', 'Schedule', 'gb://guide/101/schedule', 2),
 (3, 101, NULL, 'Calendar', 'Calendar', 'gb://guide/101/calendar', 3),
 (4, 101, NULL, 'Exhibitors', 'List', 'gb://guide/101/pois?category=1', 4),
 (5, 101, NULL, 'Food & Drink', 'List', 'gb://guide/101/pois?category=2', 5),
 (6, 101, NULL, 'Venue Map', 'Map', 'gb://guide/101/maps/1', 6),
 (7, 101, NULL, 'Around the Harbour', 'Google Maps', 'gb://guide/101/googleMaps?catcreate=2', 7),
 (8, 101, NULL, 'Photos', 'Album', 'gb://guide/101/album/1', 8),
 (9, 101, NULL, 'Twitter', 'Twitter', 'gb://guide/101/twitter?hash=harboursummit', 9),
 (10, 101, NULL, 'News', 'RSS', 'gb://guide/101/rss?dataUrl=http%3A%2F%2Flocalhost%3A18080%2Ffeeds%2Fharbour_summit.xml', 10),
 (11, 101, NULL, 'Website', 'Web', 'gb://guide/101/web?dataSource=https%3A%2F%2Fwww.example.org%2F', 11),
 (12, 101, NULL, 'Programme', 'PDF', 'gb://guide/101/pdf?file=programme.pdf', 12),
 (13, 101, NULL, 'Notes', 'Notes', 'gb://guide/101/notes', 13),
 (14, 101, NULL, 'To-Do', 'To-Do', 'gb://guide/101/task', 14),
 (15, 101, NULL, 'Inbox', 'Inbox', 'gb://guide/101/inbox/1', 15),
 (16, 101, NULL, 'Attendees', 'Attendees', 'gb://guide/101/attendees', 16),
 (17, 101, NULL, 'Companion App', 'External App', 'gb://guide/101/externalApp/1', 17),
 (18, 101, NULL, 'Scanner', 'Scanner', 'gb://guide/101/scanner', 18);
INSERT INTO guidebook_scheduletrack VALUES (1, 101, 'Keynotes', '#E53935', 1), (2, 101, 'Workshops', '#1E88E5', 2), (3, 101, 'Networking', '#43A047', 3);
INSERT INTO guidebook_location VALUES (1, 101, 'Main Hall', 'gb-interactive', NULL, 0, 0), (2, 101, 'Room A', 'gb-interactive', NULL, 0, 0), (3, 101, 'Quay Terrace', 'gmaps', 'gmaps', 51.281, 1.081);
INSERT INTO guidebook_event VALUES
 (1, 101, 'e1', 'Opening Keynote', 'Welcome and the year ahead.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '1', '[{"categoryTitle":"Exhibitors","links":[{"title":"Acme Robotics","label":"Booth 12","image":"","gb_url":"gb://guide/101/poi/1"}]}]', '2030-05-14 09:00:00', '2030-05-14 10:00:00', '1', 1, 0, NULL, NULL, NULL, NULL),
 (2, 101, 'e2', 'Build a Robot', 'Hands-on workshop, bring a laptop.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '2', NULL, '2030-05-14 10:30:00', '2030-05-14 12:00:00', '2', 2, 0, NULL, NULL, NULL, NULL),
 (3, 101, 'e3', 'Harbour Lunch', 'Meet the speakers by the water.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '3', NULL, '2030-05-14 12:00:00', '2030-05-14 13:30:00', '3', 3, 0, NULL, NULL, NULL, NULL),
 (4, 101, 'e4', 'Day Two Keynote', 'What data tells us about the sea.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '1', NULL, '2030-05-15 09:00:00', '2030-05-15 10:00:00', '1', 1, 0, NULL, NULL, NULL, NULL),
 (5, 101, 'e5', 'Data Clinic', 'Bring your data questions.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '2', NULL, '2030-05-15 10:30:00', '2030-05-15 12:00:00', '2|1', 2, 0, NULL, NULL, NULL, NULL),
 (6, 101, 'e6', 'Closing Drinks', 'Goodbye until next year.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '1|3', NULL, '2030-05-15 17:00:00', '2030-05-15 19:00:00', '3', 3, 0, NULL, NULL, NULL, NULL);
INSERT INTO guidebook_event_location (event_id, location_id) VALUES (1, 1), (2, 2), (3, 3), (4, 1), (5, 2), (6, 1), (6, 3);
INSERT INTO guidebook_event_scheduletrack (event_id, schedule_id) VALUES (1, 1), (2, 2), (3, 3), (4, 1), (5, 2), (5, 1), (6, 3);
INSERT INTO guidebook_poicategory VALUES (1, 101, 'Exhibitors', 1), (2, 101, 'Food & Drink', 2);
INSERT INTO guidebook_poi VALUES
 (1, 101, 'p1', 'Acme Robotics', 'Small robots for big jobs.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '1', NULL, 'Booth 12', 1, '1', 'thumb.png'),
 (2, 101, 'p2', 'Blue Data Labs', 'Charts of the tides.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '2', NULL, 'Booth 3', 2, '1', 'thumb.png'),
 (3, 101, 'p3', 'Quay Cafe', 'Coffee, tea and cake.', NULL, 1, 1, 0, '2030-04-01 12:00:00', '3', NULL, 'On the terrace', 1, '2', NULL);
INSERT INTO guidebook_poi_location (poi_id, location_id) VALUES (1, 1), (2, 2), (3, 3);
INSERT INTO guidebook_poi_category (poi_id, poicategory_id) VALUES (1, 1), (2, 1), (3, 2);
INSERT INTO guidebook_map VALUES (1, 101, 'Venue Map', 'Image', 'map-venue.png', 1);
INSERT INTO guidebook_region VALUES (1, 1, 1, 4, 4, 36, 24), (2, 1, 2, 44, 4, 16, 16);
INSERT INTO guidebook_location_metadata (loc_id, obj_type, obj_id, name, url) VALUES (1, 'poi', 1, 'Acme Robotics', NULL), (1, 'event', 1, 'Opening Keynote', NULL), (2, 'event', 2, 'Build a Robot', NULL), (2, 'poi', 2, 'Blue Data Labs', NULL);
INSERT INTO guidebook_sponsor VALUES (1, 101, 'Acme Robotics', 'sponsor-acme.png', 'gb://guide/101/poi/1', 5);
INSERT INTO guidebook_externalapp VALUES (1, 101, 'Harbour Companion', 'org.example.companion', 'https://www.example.org/companion');
INSERT INTO search (rowid, title, label) VALUES (1, 'Acme Robotics', 'Booth 12'), (2, 'Blue Data Labs', 'Booth 3'), (3, 'Quay Cafe', 'On the terrace'), (4, 'Build a Robot', NULL), (5, 'Data Clinic', NULL);
INSERT INTO search_meta VALUES (1, 1, 'poi', '1'), (2, 2, 'poi', '1'), (3, 3, 'poi', '2'), (4, 2, 'event', '2'), (5, 5, 'event', '2');
PRAGMA user_version = 1;
