/*
 * Writes a sample week of schedule data into a folder. For each of seven days from firstDay, it
 * writes a day XML under v6/06<yyyyMMdd>/, built from the same channel and programme tables, so
 * only the lastupdate stamp and the programme ids change from day to day. A programme id is the
 * channel id, the day digit and a two-digit row: channel 101 on day 3, row 5, gives 101305. Once
 * all day files are written, it writes v6/lastupdate.txt with one yyyyMMdd060000 stamp per line,
 * then primo_piano.xml and solid-colour PNGs for the featured items, channels and categories. Each
 * file goes through put, which creates missing parent folders before writing.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Sample data for the schedule feed stand-in: writes into a data folder, at the paths the app
 * requests, lastupdate.txt and one day XML for each of seven days from a first day (the same
 * sample day each time), primo_piano.xml and small solid-colour PNGs for the images they name.
 */
public class SampleWeek {

    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** id | ch | name | group | bgcolor | txtcolor */
    private static final String[] CANALI = {
            "101|1|Canale Uno|1|1565C0|FFFFFF",
            "102|2|Canale Due|1|C62828|FFFFFF",
            "103|3|Canale Tre|2|2E7D32|FFFFFF",
            "104|4|Canale Quattro|2|EF6C00|000000",
    };

    /**
     * channel id | startTime | dur | P prima / S seconda serata | name | cat | genere | smiley | descr
     * | paese;anno;regia;cast (films)
     */
    private static final String[] PROGRAMMI = {
            "101|06:00|120||Buongiorno Italia|Informazione|Attualità, Cronaca||Notizie, meteo e ospiti per iniziare la giornata.|",
            "101|08:00|180||Mattina in Famiglia|Intrattenimento|Varietà|happy|Giochi, cucina e musica in diretta dallo studio.|",
            "101|11:00|120||La Cucina di Nonna Rosa|Intrattenimento|Cucina|love|Ricette di casa preparate passo passo.|",
            "101|13:00|45||Telegiornale Uno|Informazione|Cronaca||L'edizione dell'ora di pranzo.|",
            "101|13:45|135||Il Paese dei Limoni|Telefilm|Drammatico, Sentimentale|love|Nuove vicende per la famiglia Ferraro.|",
            "101|16:00|180||Pomeriggio Insieme|Intrattenimento|Talk show||Storie, interviste e collegamenti.|",
            "101|19:00|80||Il Grande Quiz|Intrattenimento|Quiz, Gioco|happy|Tre concorrenti si sfidano a colpi di domande.|",
            "101|20:20|60||Telegiornale Uno Sera|Informazione|Cronaca||Le notizie della giornata.|",
            "101|21:20|130|P|Il Commissario Bellini|Telefilm|Giallo, Poliziesco|nerd|Un delitto in riva al lago mette alla prova il commissario.|",
            "101|23:30|90|S|Porta Aperta|Informazione|Attualità, Approfondimento||Il talk della sera sui fatti del giorno.|",
            "101|01:00|60||Telegiornale Notte|Informazione|Cronaca||Le ultime notizie.|",
            "102|06:00|90||Cartoni del Mattino|Cartoni|Animazione|happy|Avventure animate per i più piccoli.|",
            "102|07:30|150||Borghi d'Italia|Documentario|Viaggi, Cultura||Un viaggio tra piazze, sapori e tradizioni.|",
            "102|10:00|120||Dottoressa Serena|Telefilm|Medico, Commedia|love|In corsia arriva un nuovo primario.|",
            "102|12:00|120||Mezzogiorno Sport|Sport|Calcio, Motori||Risultati, commenti e interviste.|",
            "102|14:00|150||La Valle Verde|Film|Avventura, Western||Un cavaliere solitario difende un villaggio di montagna.|Italia;1968;Bruno Sala;Carlo Monti, Lia Ferri",
            "102|16:30|150||Detective Spaziali|Telefilm|Fantascienza, Azione|alien|La navetta Orione intercetta un segnale sconosciuto.|",
            "102|19:00|90||Casa e Giardino|Intrattenimento|Lifestyle||Idee per arredare e coltivare.|",
            "102|20:30|50||Notiziario Due|Informazione|Cronaca||Le notizie della sera.|",
            "102|21:20|120|P|Il Pianeta Rosso|Film|Fantascienza, Avventura|alien|Un equipaggio italiano sbarca su Marte.|Italia;2021;Marta Gallo;Paolo Riva, Sara Conti",
            "102|23:20|100|S|La Casa sul Colle|Film|Horror, Thriller|orrore|Una vecchia villa nasconde un segreto.|Italia;2015;Dario Neri;Elena Vitale, Marco Bassi",
            "102|01:00|60||Musica di Notte|Intrattenimento|Musica||Concerti e video fino all'alba.|",
            "103|06:00|120||Le Grandi Civiltà|Documentario|Storia, Cultura|nerd|Egizi, Greci e Romani raccontati dagli esperti.|",
            "103|08:00|120||Laboratorio Scienza|Documentario|Scienza|nerd|Esperimenti spiegati in modo semplice.|",
            "103|10:00|120||Il Ritorno del Capitano|Film|Avventura||Un vecchio capitano torna per l'ultimo viaggio.|Italia;1975;Ugo Ferrante;Aldo Rinaldi",
            "103|12:00|90||Amori in Città|Telefilm|Commedia, Sentimentale|love|Due vicini di casa non si sopportano.|",
            "103|13:30|150||Il Mistero del Faro|Film|Giallo||Una scrittrice indaga su una sparizione.|Italia;1990;Rita Longo;Franca Dini, Sergio Pace",
            "103|16:00|120||Robot Amici|Cartoni|Animazione, Fantascienza|alien|Piccoli robot alla scoperta della Terra.|",
            "103|18:00|120||Cucina Veloce|Intrattenimento|Cucina|happy|Piatti pronti in venti minuti.|",
            "103|20:00|80||Notizie Tre|Informazione|Cronaca||Le notizie dalle regioni.|",
            "103|21:20|135|P|Una Notte a Venezia|Film|Commedia, Sentimentale|love|Un incontro per caso tra calli e canali.|Italia;2018;Luisa Moro;Giulia Sarti, Andrea Fonti",
            "103|23:35|95|S|Il Villaggio delle Ombre|Film|Horror|orrore|Un paese di montagna e le sue leggende.|Italia;2012;Fabio Greco;Nadia Serra",
            "103|01:10|60||Cinema Notte: i corti|Film|Cortometraggi||Piccoli film di giovani autori.|",
            "104|06:00|120||In Forma con Noi|Sport|Fitness|happy|Esercizi per tutti, senza attrezzi.|",
            "104|08:00|120||Il Mondo Animale|Documentario|Natura||Lupi e aquile delle Alpi.|",
            "104|10:00|180||Motori Oggi|Sport|Motori||Prove, gare e novità dalle piste.|",
            "104|13:00|120||Agenti Speciali|Telefilm|Azione, Poliziesco||Una squadra speciale contro il crimine.|",
            "104|15:00|180||Giro delle Colline|Sport|Ciclismo||La tappa di oggi in diretta.|",
            "104|18:00|120||Galassia X|Telefilm|Fantascienza|alien|L'astronave X esplora nuovi mondi.|",
            "104|20:00|80||Quattro Notizie|Informazione|Cronaca||Le notizie e lo sport.|",
            "104|21:20|130|P|La Partita della Settimana|Sport|Calcio|happy|Il grande incontro della giornata in diretta.|",
            "104|23:30|90|S|Agenti Speciali: Notte|Telefilm|Azione, Thriller|nerd|Un caso che si risolve prima dell'alba.|",
            "104|01:00|60||Replay Sport|Sport|Calcio||I gol e le immagini della giornata.|",
    };

    /** title | text | image colour */
    private static final String[] PRIMO_PIANO = {
            "Il Commissario Bellini|Stasera alle 21:20 su Canale Uno un nuovo caso sul lago.|1565C0",
            "Il Pianeta Rosso|In prima serata su Canale Due il viaggio verso Marte.|C62828",
            "La Partita della Settimana|Alle 21:20 su Canale Quattro la diretta del grande incontro.|EF6C00",
    };

    /** Category image colours (programmi/<cat>.png). */
    private static final String[] COLORI_CAT = {
            "informazione|546E7A", "intrattenimento|FFB300", "telefilm|6A1B9A", "cartoni|EC407A",
            "documentario|8D6E63", "sport|43A047", "film|283593",
    };

    /** Writes the sample week, lastupdate.txt listing firstDay .. firstDay+6. */
    public static void write(File dataDir, LocalDate firstDay) throws IOException {
        StringBuilder dates = new StringBuilder();
        for (int d = 0; d < 7; d++) {
            String ymd = firstDay.plusDays(d).format(YMD);
            String stamp = ymd + "060000";
            dates.append(stamp).append('\n');
            put(dataDir, "v6/06" + ymd + "/" + ymd + ".xml", dayXml(d, stamp).getBytes(StandardCharsets.UTF_8));
        }
        put(dataDir, "v6/lastupdate.txt", dates.toString().getBytes(StandardCharsets.UTF_8));

        StringBuilder pp = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<primopiano>\n");
        for (int i = 0; i < PRIMO_PIANO.length; i++) {
            String[] f = PRIMO_PIANO[i].split("\\|");
            int n = i + 1;
            pp.append("  <item id=\"").append(n).append("\">\n")
                    .append("    <title>").append(esc(f[0])).append("</title>\n")
                    .append("    <text>").append(esc(f[1])).append("</text>\n")
                    .append("    <img>http://images.example/primopiano/").append(n).append(".png</img>\n")
                    .append("    <link>http://www.palinsesto-immagini.example/primopiano/").append(n).append(".html</link>\n")
                    .append("  </item>\n");
            put(dataDir, "primopiano/" + n + ".png", png(120, 72, Integer.parseInt(f[2], 16)));
        }
        put(dataDir, "v6/primo_piano.xml", pp.append("</primopiano>\n").toString().getBytes(StandardCharsets.UTF_8));

        for (String c : CANALI) {
            String[] f = c.split("\\|");
            put(dataDir, "canali/" + f[0] + ".png", png(48, 48, Integer.parseInt(f[4], 16)));
        }
        for (String c : COLORI_CAT) {
            String[] f = c.split("\\|");
            put(dataDir, "programmi/" + f[0] + ".png", png(96, 64, Integer.parseInt(f[1], 16)));
        }
    }

    /** One day: every channel with its programmes; programme ids are channel id + day + row. */
    private static String dayXml(int day, String stamp) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<programmazione>\n");
        for (String c : CANALI) {
            String[] ch = c.split("\\|");
            StringBuilder progs = new StringBuilder();
            String prima = "", seconda = "";
            int row = 0;
            for (String p : PROGRAMMI) {
                String[] f = p.split("\\|", -1);
                if (!f[0].equals(ch[0])) {
                    continue;
                }
                String id = ch[0] + day + String.format("%02d", ++row);
                if (f[3].equals("P")) prima = id;
                if (f[3].equals("S")) seconda = id;
                String img = "programmi/" + f[5].toLowerCase() + ".png";
                String[] extra = f[9].isEmpty() ? new String[4] : f[9].split(";");
                progs.append("      <programma").append(attr("id", id)).append(attr("startTime", f[1]))
                        .append(attr("dur", f[2])).append(attr("name", f[4])).append(attr("cat", f[5]))
                        .append(attr("genere", f[6])).append(attr("smiley", f[7])).append(attr("descr", f[8]))
                        .append(attr("image", img)).append(attr("detimg", img))
                        .append(attr("paese", extra[0])).append(attr("anno", extra[1]))
                        .append(attr("regia", extra[2])).append(attr("cast", extra[3])).append("/>\n");
            }
            sb.append("  <item").append(attr("id", ch[0])).append(attr("ch", ch[1])).append(attr("name", ch[2]))
                    .append(attr("group", ch[3])).append(attr("imgurl", "canali/" + ch[0] + ".png"))
                    .append(attr("bgcolor", ch[4])).append(attr("txtcolor", ch[5])).append(attr("lastupdate", stamp))
                    .append(attr("stSerataId", prima)).append(attr("ndSerataId", seconda)).append(">\n")
                    .append("    <progdata>\n").append(progs).append("    </progdata>\n  </item>\n");
        }
        return sb.append("</programmazione>\n").toString();
    }

    /** An attribute, or nothing for an empty value. */
    private static String attr(String name, String value) {
        return value == null || value.isEmpty() ? "" : " " + name + "=\"" + esc(value) + "\"";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void put(File dataDir, String path, byte[] content) throws IOException {
        File f = new File(dataDir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
    }

    /** A w x h PNG of one solid colour (0xRRGGBB). */
    public static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** Writes the sample week from today. Args: dataDir. */
    public static void main(String[] args) throws IOException {
        write(new File(args[0]), LocalDate.now());
        System.out.println("Sample week written to " + args[0]);
    }
}
