-- The bundled database (sample rows: 2025-2028, an approximate moon, sun times near Ahmedabad).
-- Rebuild from the repository root:
-- d=$(mktemp -d) && sqlite3 $d/db < src/main/sql/panchang.sql && python3 -m zipfile -c src/main/assets/babes_neue.ttf $d/db
CREATE TABLE panchang_list_guj(p_id INTEGER PRIMARY KEY, p_date TEXT, p_day TEXT, p_hindu_sunrise TEXT,
 p_hindu_sunset TEXT, p_sunrise_eng TEXT, p_sunset_eng TEXT, p_paksha TEXT, p_tithi TEXT, p_chandramasa TEXT,
 p_gujarati_samvat TEXT, p_moonsign TEXT, p_abhijit_muhurta TEXT, p_holiday TEXT DEFAULT '', p_user_event TEXT);
CREATE TABLE holidays_gujarati(h_id INTEGER PRIMARY KEY, h_name TEXT, h_date TEXT, h_day TEXT, h_name_guj TEXT,
 h_date_guj TEXT, h_day_guj TEXT, h_status TEXT, is_festival TEXT);
CREATE TABLE world_cities(city_country TEXT, lat TEXT, long TEXT);
-- e: days since the new moon of 29/01/2025, l: lunations since, t: tithi 0-29, r: moon's rashi 0-11, sr/ss: sunrise/
-- sunset minutes, m: start of abhijit muhurta; s: times, muhurta, date and samvat, which gs gives in Gujarati digits
CREATE TEMP TABLE a AS WITH RECURSIVE d(x) AS (SELECT '2025-01-01' UNION ALL SELECT date(x, '+1 day') FROM d WHERE x < '2028-12-31'),
e AS (SELECT x, julianday(x || ' 01:30') - julianday('2025-01-29 12:36') e, strftime('%j', x) j FROM d),
f AS (SELECT *, CAST(floor(e / 29.530589) AS INT) l, (285.6 + 360 * e / 27.321661) / 30 r,
 CAST(399 + 43 * cos(2 * pi() * (j - 15) / 365.25) AS INT) sr, CAST(1119 + 44 * cos(2 * pi() * (j - 180) / 365.25) AS INT) ss FROM e),
g AS (SELECT *, CAST((e / 29.530589 - l) * 30 AS INT) t, (sr + ss) / 2 - 24 m, strftime('%d/%m/%Y', x) dt FROM f),
h AS (SELECT *, printf('%02d:%02d%02d:%02d%02d:%02d થી %02d:%02d%s%d', sr / 60, sr % 60, ss / 60, ss % 60,
 m / 60, m % 60, (m + 48) / 60, (m + 48) % 60, dt, 2081 + (l + 3) / 12) s FROM g)
SELECT dt, strftime('%w', x) w, t, l, CAST(r - floor(r / 12) * 12 AS INT) r, s,
 replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(s, '0', '૦'), '1', '૧'), '2', '૨'), '3', '૩'),
 '4', '૪'), '5', '૫'), '6', '૬'), '7', '૭'), '8', '૮'), '9', '૯') gs FROM h;
INSERT INTO panchang_list_guj(p_date, p_day, p_hindu_sunrise, p_hindu_sunset, p_sunrise_eng, p_sunset_eng, p_paksha, p_tithi,
 p_chandramasa, p_gujarati_samvat, p_moonsign, p_abhijit_muhurta, p_holiday)
SELECT dt, json_extract('["રવિવાર","સોમવાર","મંગળવાર","બુધવાર","ગુરુવાર","શુક્રવાર","શનિવાર"]', '$[' || w || ']'),
 substr(gs, 1, 5), substr(gs, 6, 5), substr(s, 1, 5), substr(s, 6, 5), iif(t < 15, 'સુદ', 'વદ'),
 json_extract('["એકમ","બીજ","ત્રીજ","ચોથ","પાંચમ","છઠ","સાતમ","આઠમ","નોમ","દશમ","અગિયારશ","બારશ","તેરશ","ચૌદશ","પૂનમ","અમાસ"]',
  '$[' || iif(t = 29, 15, iif(t = 14, 14, t % 15)) || ']'),
 json_extract('["કારતક","માગશર","પોષ","મહા","ફાગણ","ચૈત્ર","વૈશાખ","જેઠ","અષાઢ","શ્રાવણ","ભાદરવો","આસો"]', '$[' || ((l + 3) % 12) || ']'),
 substr(gs, 35, 4), json_extract('["મેષ","વૃષભ","મિથુન","કર્ક","સિંહ","કન્યા","તુલા","વૃશ્ચિક","ધનુ","મકર","કુંભ","મીન"]', '$[' || r || ']'),
 substr(gs, 11, 14), iif(t = 18, 'સંકષ્ટ ચતુર્થી', '') FROM a;
-- holidays (status 1) and festivals (0): on a fixed dd/mm or on a lunar month, paksha and tithi
INSERT INTO holidays_gujarati(h_name, h_date, h_day, h_name_guj, h_date_guj, h_day_guj, h_status, is_festival)
WITH v(n, g, st, k) AS (VALUES ('Uttarayan', 'ઉત્તરાયણ', 1, '14/01'),
 ('Republic Day', 'પ્રજાસત્તાક દિન', 1, '26/01'), ('Gujarat Day', 'ગુજરાત સ્થાપના દિન', 1, '01/05'),
 ('Independence Day', 'સ્વાતંત્ર્ય દિન', 1, '15/08'), ('Gandhi Jayanti', 'ગાંધી જયંતી', 1, '02/10'), ('Christmas', 'નાતાલ', 1, '25/12'),
 ('Maha Shivratri', 'મહાશિવરાત્રી', 1, 'મહા વદ ચૌદશ'), ('Holi', 'હોળી', 0, 'ફાગણ સુદ પૂનમ'), ('Ram Navami', 'રામ નવમી', 1, 'ચૈત્ર સુદ નોમ'),
 ('Raksha Bandhan', 'રક્ષાબંધન', 0, 'શ્રાવણ સુદ પૂનમ'), ('Janmashtami', 'જન્માષ્ટમી', 1, 'શ્રાવણ વદ આઠમ'),
 ('Ganesh Chaturthi', 'ગણેશ ચતુર્થી', 0, 'ભાદરવો સુદ ચોથ'), ('Navratri', 'નવરાત્રી', 0, 'આસો સુદ એકમ'), ('Dussehra', 'દશેરા', 1, 'આસો સુદ દશમ'),
 ('Diwali', 'દિવાળી', 1, 'આસો વદ અમાસ'), ('New Year', 'નૂતન વર્ષ', 1, 'કારતક સુદ એકમ'))
SELECT n, p_date, json_extract('["Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"]', '$[' || w || ']'),
 g, substr(gs, 25, 10), p_day, st, 1 - st FROM v
 JOIN panchang_list_guj ON k IN (substr(p_date, 1, 5), p_chandramasa || ' ' || p_paksha || ' ' || p_tithi) JOIN a ON dt = p_date ORDER BY p_id;
UPDATE panchang_list_guj SET p_holiday = (SELECT h_name_guj FROM holidays_gujarati WHERE h_date = p_date AND h_status = '0')
 WHERE p_date IN (SELECT h_date FROM holidays_gujarati WHERE h_status = '0');
INSERT INTO world_cities VALUES ('Ahmedabad (India)', '23.0225', '72.5714'), ('Surat (India)', '21.1702', '72.8311'),
 ('Vadodara (India)', '22.3072', '73.1812'), ('Rajkot (India)', '22.3039', '70.8022'), ('Bhavnagar (India)', '21.7645', '72.1519'),
 ('Jamnagar (India)', '22.4707', '70.0577'), ('Gandhinagar (India)', '23.2156', '72.6369'), ('Junagadh (India)', '21.5222', '70.4579'),
 ('Mumbai (India)', '19.0760', '72.8777'), ('Delhi (India)', '28.7041', '77.1025'), ('Bengaluru (India)', '12.9716', '77.5946'),
 ('Kolkata (India)', '22.5726', '88.3639'), ('Chennai (India)', '13.0827', '80.2707'), ('London (United Kingdom)', '51.5074', '-0.1278'),
 ('New York (United States)', '40.7128', '-74.0060'), ('Toronto (Canada)', '43.6532', '-79.3832'), ('Dubai (United Arab Emirates)', '25.2048', '55.2708'),
 ('Nairobi (Kenya)', '-1.2921', '36.8219'), ('Singapore (Singapore)', '1.3521', '103.8198'), ('Sydney (Australia)', '-33.8688', '151.2093');
