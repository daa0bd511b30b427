import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Builds the program's assets from the plain sources in src/main/assetsrc. Run by the Maven build
 * (pom.xml, before aapt): java -Djava.awt.headless=true tools/AssetGen.java SRC_DIR OUT_DIR
 *
 * Sources and what they become (the layouts are the ones the program's own readers expect):
 * - text_global_eng.txt, text_builtin_mktg_update_eng.txt, text_builtin_store_eng.txt: one string
 *   per line, UTF-8, no comments -> text_*_eng.dat, plus huffman_data_eng.dat (GS60_ExternalText,
 *   GS60_Applet.Huffman_*).
 * - positional_data.txt: "ROW LANDSCAPE PORTRAIT" -> positional_data__general.bin
 *   (GS60_Applet.PositionalData_*).
 * - images.txt: "NAME.png CWxCH [COLSxROWS] SHAPE COLOURS [LABELS]" -> one PNG each.
 * - fonts.txt: "NAME.fnt TTF PIXELSIZE FIRST-LAST" -> bitmap fonts (GS60_GraphicalFont.Init, Tint).
 * - sounds.txt: "NAME.wav HZ MS" -> one plain tone each (GS60_SoundMgr.Load).
 * - packs/: the packs the game's server hands out (dl_general.sav, dl_item_<id>.bin), written to
 *   PACK_DIR when it is given (see packs()).
 * A missing source file skips its output; a malformed line stops the build with FILE:LINE.
 */
public class AssetGen
{
    static final Path FONT_DIR = Paths.get("/usr/share/fonts/truetype/dejavu");
    static final String LABEL_FONT = "DejaVuSans-Bold.ttf";

    static final class Bad extends Exception
    {
        Bad(Path file, int line, String msg) { super(file + (line > 0 ? ":" + line : "") + ": " + msg); }
    }

    static Path src, out;
    /** Characters of the text tables, for the check against the fonts. */
    static final TreeSet<Integer> textChars = new TreeSet<>();

    public static void main(String[] args) throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        if (args.length != 2 && args.length != 3)
        {
            System.err.println("usage: java tools/AssetGen.java SOURCE_DIR OUTPUT_DIR [PACK_DIR]");
            System.exit(2);
        }
        src = Paths.get(args[0]);
        out = Paths.get(args[1]);
        Files.createDirectories(out);
        try
        {
            texts(TEXT_SOURCES, TEXT_OUTPUTS, HUFFMAN_OUTPUT);
            positionalData();
            images();
            fonts();
            sounds();
            if (args.length == 3) packs(Paths.get(args[2]));
        }
        catch (Bad e)
        {
            System.err.println("AssetGen: " + e.getMessage());
            System.exit(1);
        }
    }

    // ---------------------------------------------------------------- common helpers

    /** MSB-first bit writer, the order GS60_BitStreamReader reads. */
    static final class Bits
    {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int cur, n;
        long length;

        void put(long value, int width)
        {
            for (int i = width - 1; i >= 0; i--)
            {
                cur = (cur << 1) | (int) ((value >>> i) & 1);
                length++;
                if (++n == 8) { bytes.write(cur); cur = 0; n = 0; }
            }
        }

        void align() { while (n != 0) put(0, 1); }

        byte[] toBytes() { align(); return bytes.toByteArray(); }
    }

    /** Bits needed to hold 0..v (at least 1). */
    static int bitsFor(long v)
    {
        int b = 1;
        while (b < 63 && (v >> b) != 0) b++;
        return b;
    }

    static void write(String name, byte[] data) throws IOException
    {
        Files.write(out.resolve(name), data);
    }

    static void skip(String source, String... outputs) throws IOException
    {
        System.out.println("AssetGen: no " + source + ", skipping "
                + (outputs.length == 0 ? "what it makes" : String.join(", ", outputs)));
        for (String o : outputs) Files.deleteIfExists(out.resolve(o));
    }

    /** A source line with its number, comment removed and trimmed; blank lines are dropped. */
    record Line(Path file, int no, String text) {}

    static List<Line> readListFile(Path file) throws IOException, Bad
    {
        List<Line> lines = new ArrayList<>();
        List<String> raw = readUtf8Lines(file);
        for (int i = 0; i < raw.size(); i++)
        {
            String s = raw.get(i);
            int hash = s.indexOf('#');
            if (hash >= 0) s = s.substring(0, hash);
            s = s.strip();
            if (!s.isEmpty()) lines.add(new Line(file, i + 1, s));
        }
        return lines;
    }

    /**
     * Lines of a UTF-8 file, decoded strictly: '\n' ends a line, a trailing '\r' is dropped, a
     * final '\n' does not start another line, a leading byte order mark is dropped.
     */
    static List<String> readUtf8Lines(Path file) throws IOException, Bad
    {
        byte[] data = Files.readAllBytes(file);
        List<String> lines = new ArrayList<>();
        int start = 0;
        if (data.length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF) start = 3;
        int lineNo = 0;
        while (start < data.length)
        {
            int end = start;
            while (end < data.length && data[end] != '\n') end++;
            lineNo++;
            int stop = end;
            if (stop > start && data[stop - 1] == '\r') stop--;
            try
            {
                CharBuffer cb = StandardCharsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(data, start, stop - start));
                lines.add(cb.toString());
            }
            catch (CharacterCodingException e)
            {
                throw new Bad(file, lineNo, "not valid UTF-8");
            }
            start = end + 1;
        }
        return lines;
    }

    // ---------------------------------------------------------------- text tables

    static final String[] TEXT_SOURCES = {
        "text_global_eng.txt", "text_builtin_mktg_update_eng.txt", "text_builtin_store_eng.txt" };
    static final String[] TEXT_OUTPUTS = {
        "text_global_eng.dat", "text_builtin_mktg_update_eng.dat", "text_builtin_store_eng.dat" };
    static final String HUFFMAN_OUTPUT = "huffman_data_eng.dat";

    static final class Node
    {
        final long weight;
        final int order; // tie-break, so the tree does not depend on the queue's whims
        final int symbol; // -1 for an inner node
        final Node left, right;
        final int size; // nodes in this subtree, itself included

        Node(long weight, int order, int symbol, Node left, Node right)
        {
            this.weight = weight; this.order = order; this.symbol = symbol; this.left = left; this.right = right;
            this.size = symbol >= 0 ? 1 : 1 + left.size + right.size;
        }
    }

    /** Text tables sharing one decompressor (named huffman). */
    static void texts(String[] sources, String[] outputs, String huffman) throws IOException, Bad
    {
        List<List<String>> files = new ArrayList<>();
        boolean any = false;
        for (int f = 0; f < sources.length; f++)
        {
            Path p = src.resolve(sources[f]);
            if (!Files.isRegularFile(p))
            {
                skip(sources[f], outputs[f]);
                files.add(null);
                continue;
            }
            List<String> lines = readUtf8Lines(p);
            for (int i = 0; i < lines.size(); i++)
            {
                String s = lines.get(i);
                if (s.indexOf('\0') >= 0) throw new Bad(p, i + 1, "NUL character (it ends a string)");
                if (s.length() > Short.MAX_VALUE) throw new Bad(p, i + 1, "longer than 32767 characters");
            }
            if (lines.size() > Short.MAX_VALUE) throw new Bad(p, 0, "more than 32767 strings");
            files.add(lines);
            any = true;
        }
        if (!any)
        {
            Files.deleteIfExists(out.resolve(huffman));
            return;
        }

        // One tree for all the files; '\0' ends each string.
        TreeMap<Integer, Long> freq = new TreeMap<>();
        freq.put(0, 0L);
        for (List<String> lines : files)
        {
            if (lines == null) continue;
            for (String s : lines)
            {
                for (int i = 0; i < s.length(); i++)
                {
                    freq.merge((int) s.charAt(i), 1L, Long::sum);
                    textChars.add((int) s.charAt(i));
                }
                freq.merge(0, 1L, Long::sum);
            }
        }
        PriorityQueue<Node> queue = new PriorityQueue<>((a, b) ->
                a.weight != b.weight ? Long.compare(a.weight, b.weight) : Integer.compare(a.order, b.order));
        int order = 0;
        for (Map.Entry<Integer, Long> e : freq.entrySet())
            queue.add(new Node(e.getValue(), order++, e.getKey(), null, null));
        while (queue.size() > 1)
        {
            Node a = queue.poll(), b = queue.poll();
            queue.add(new Node(a.weight + b.weight, order++, -1, a, b));
        }
        Node root = queue.poll();

        // Codes: 0 goes left, 1 right. A lone '\0' leaf has the empty code, which decodes too.
        Map<Integer, String> codes = new HashMap<>();
        int[] maxPayload = { 0 };
        assignCodes(root, "", codes, maxPayload);
        int payloadBits = bitsFor(maxPayload[0]);

        Bits table = new Bits();
        table.put(payloadBits, 10);
        writeTree(table, root, payloadBits);
        write(huffman, table.toBytes());

        for (int f = 0; f < sources.length; f++)
        {
            List<String> lines = files.get(f);
            if (lines == null) continue;
            long[] advance = new long[lines.size()];
            int maxLen = 0;
            long maxAdvance = 0;
            for (int k = 0; k < lines.size(); k++)
            {
                String s = lines.get(k);
                long bits = codes.get(0).length();
                for (int i = 0; i < s.length(); i++) bits += codes.get((int) s.charAt(i)).length();
                advance[k] = bits;
                maxLen = Math.max(maxLen, s.length());
                maxAdvance = Math.max(maxAdvance, bits);
            }
            int lenBits = bitsFor(maxLen), advBits = bitsFor(maxAdvance);
            if (advBits > 31) throw new Bad(src.resolve(sources[f]), 0, "a string is too long to address");
            // String k starts at bit 48 + N*(advBits+lenBits) + the advances before it.
            Bits file = new Bits();
            file.put(lines.size(), 16);
            file.put(advBits, 16);
            file.put(lenBits, 16);
            for (int k = 0; k < lines.size(); k++)
            {
                file.put(lines.get(k).length(), lenBits); // the decoder's buffer capacity
                file.put(advance[k], advBits);            // bits to the next string
            }
            for (String s : lines)
            {
                for (int i = 0; i < s.length(); i++) putCode(file, codes.get((int) s.charAt(i)));
                putCode(file, codes.get(0));
            }
            write(outputs[f], file.toBytes());
        }
    }

    static void assignCodes(Node n, String code, Map<Integer, String> codes, int[] maxPayload)
    {
        if (n.symbol >= 0)
        {
            codes.put(n.symbol, code);
            maxPayload[0] = Math.max(maxPayload[0], n.symbol);
            return;
        }
        maxPayload[0] = Math.max(maxPayload[0], n.left.size);
        assignCodes(n.left, code + "0", codes, maxPayload);
        assignCodes(n.right, code + "1", codes, maxPayload);
    }

    /** Pre-order; leaf: 1 + character; inner: 0 + node count of the left subtree, then left, right. */
    static void writeTree(Bits b, Node n, int payloadBits)
    {
        if (n.symbol >= 0)
        {
            b.put(1, 1);
            b.put(n.symbol, payloadBits);
            return;
        }
        b.put(0, 1);
        b.put(n.left.size, payloadBits);
        writeTree(b, n.left, payloadBits);
        writeTree(b, n.right, payloadBits);
    }

    static void putCode(Bits b, String code)
    {
        for (int i = 0; i < code.length(); i++) b.put(code.charAt(i) - '0', 1);
    }

    // ---------------------------------------------------------------- positional data

    static final Pattern POS_VALUE = Pattern.compile("([+-]?\\d+)|([WH])(/2)?(?:([+-])(\\d+))?");

    static void positionalData() throws IOException, Bad
    {
        String name = "positional_data.txt", output = "positional_data__general.bin";
        Path p = src.resolve(name);
        if (!Files.isRegularFile(p)) { skip(name, output); return; }
        TreeMap<Integer, int[]> rows = new TreeMap<>();
        for (Line l : readListFile(p))
        {
            String[] t = l.text().split("\\s+");
            if (t.length != 3) throw new Bad(p, l.no(), "expected \"ROW LANDSCAPE PORTRAIT\"");
            int row;
            try { row = Integer.parseInt(t[0]); }
            catch (NumberFormatException e) { throw new Bad(p, l.no(), "bad row number '" + t[0] + "'"); }
            if (row < 0 || row > 65535) throw new Bad(p, l.no(), "row " + row + " out of range 0..65535");
            if (rows.containsKey(row)) throw new Bad(p, l.no(), "row " + row + " given twice");
            rows.put(row, new int[] { positionalWord(p, l.no(), t[1]), positionalWord(p, l.no(), t[2]) });
        }
        int count = rows.isEmpty() ? 0 : rows.lastKey() + 1;
        ByteBuffer bb = ByteBuffer.allocate(4 * (4 + 3 * count)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.putInt(0).putInt(3).putInt(count).putInt(count);
        int absoluteZero = 1;
        for (int column : new int[] { 0, 0, 1 }) // landscape, landscape again, portrait
            for (int r = 0; r < count; r++)
                bb.putInt(rows.containsKey(r) ? rows.get(r)[column] : absoluteZero);
        write(output, bb.array());
    }

    /** (value << 8) | flags; flags: 1 absolute, 4 half the screen, 8 the whole, +2 for height. */
    static int positionalWord(Path p, int line, String s) throws Bad
    {
        Matcher m = POS_VALUE.matcher(s);
        if (!m.matches()) throw new Bad(p, line, "bad value '" + s + "' (N, W, W+N, W-N, W/2, W/2+N, W/2-N, or the same with H)");
        long value;
        int flags;
        try
        {
            if (m.group(1) != null)
            {
                value = Long.parseLong(m.group(1));
                flags = 1;
            }
            else
            {
                value = m.group(4) == null ? 0 : Long.parseLong(m.group(4) + m.group(5));
                flags = (m.group(3) != null ? 4 : 8) | (m.group(2).equals("H") ? 2 : 0);
            }
        }
        catch (NumberFormatException e) { throw new Bad(p, line, "number too big in '" + s + "'"); }
        if (value < -(1 << 23) || value >= (1 << 23)) throw new Bad(p, line, "'" + s + "' does not fit 24 bits");
        return ((int) value << 8) | flags;
    }

    // ---------------------------------------------------------------- images

    static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)");
    static final Pattern IMAGE_LINE = Pattern.compile("(\\S+)\\s+(\\d+x\\d+)(?:\\s+(\\d+x\\d+))?\\s+(\\S+)\\s+(\\S+)(?:\\s+(.*))?");
    static final Pattern COLOUR = Pattern.compile("([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})(?:/([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8}))?");
    static final List<String> SHAPES = Arrays.asList("rect", "round", "oval", "frame", "clear");
    static Font labelFont;

    static void images() throws IOException, Bad
    {
        String name = "images.txt";
        Path p = src.resolve(name);
        if (!Files.isRegularFile(p)) { skip(name); return; }
        Map<String, Integer> seen = new LinkedHashMap<>();
        for (Line l : readListFile(p))
        {
            Matcher lm = IMAGE_LINE.matcher(l.text());
            if (!lm.matches())
                throw new Bad(p, l.no(), "expected \"NAME.png CWxCH [COLSxROWS] SHAPE COLOURS [LABELS]\"");
            String rest = lm.group(6) == null ? "" : lm.group(6).strip();
            String[] tok = { lm.group(1), lm.group(2), lm.group(3), lm.group(4), lm.group(5) };
            String file = tok[0];
            if (!file.endsWith(".png") || file.length() < 5 || file.contains("/") || file.contains("\\"))
                throw new Bad(p, l.no(), "image name must be a plain NAME.png, not '" + file + "'");
            if (seen.containsKey(file)) throw new Bad(p, l.no(), file + " already made on line " + seen.get(file));
            seen.put(file, l.no());
            Matcher cell = SIZE.matcher(tok[1]);
            if (!cell.matches()) throw new Bad(p, l.no(), "bad cell size '" + tok[1] + "' (want WxH)");
            int cw = parseDim(p, l.no(), cell.group(1)), ch = parseDim(p, l.no(), cell.group(2));
            int cols = 1, rowsN = 1;
            if (tok[2] != null)
            {
                Matcher g = SIZE.matcher(tok[2]);
                g.matches();
                cols = parseDim(p, l.no(), g.group(1));
                rowsN = parseDim(p, l.no(), g.group(2));
            }
            String shape = tok[3];
            if (!SHAPES.contains(shape)) throw new Bad(p, l.no(), "unknown shape '" + shape + "' (rect, round, oval, frame, clear)");
            String[] colourTokens = tok[4].split(",", -1);
            int[] fill = new int[colourTokens.length], label = new int[colourTokens.length];
            for (int i = 0; i < colourTokens.length; i++)
            {
                Matcher c = COLOUR.matcher(colourTokens[i]);
                if (!c.matches()) throw new Bad(p, l.no(), "bad colour '" + colourTokens[i] + "' (RRGGBB or AARRGGBB, optionally /RRGGBB)");
                fill[i] = parseColour(c.group(1));
                label[i] = c.group(2) != null ? parseColour(c.group(2)) : contrasting(fill[i]);
            }
            String[] labels = rest.isEmpty() ? new String[0] : rest.split("\\|", -1);
            long w = (long) cw * cols, h = (long) ch * rowsN;
            if (w > 4096 || h > 4096) throw new Bad(p, l.no(), file + " would be " + w + "x" + h + " (at most 4096 a side)");
            if (w > 1024 || h > 1024) System.out.println("AssetGen: warning: " + p + ":" + l.no() + ": " + file + " is over 1024 a side");

            BufferedImage img = new BufferedImage((int) w, (int) h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setComposite(AlphaComposite.Src);
            for (int i = 0; i < cols * rowsN; i++)
            {
                int x = (i % cols) * cw, y = (i / cols) * ch;
                int fc = fill[i % fill.length], lc = label[i % label.length];
                drawCell(g, shape, x, y, cw, ch, fc, lc);
                String text = i < labels.length ? labels[i].strip() : "";
                if (!text.isEmpty()) drawLabel(g, text, x, y, cw, ch, lc);
            }
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            write(file, o.toByteArray());
        }
    }

    static int parseDim(Path p, int line, String s) throws Bad
    {
        int v;
        try { v = Integer.parseInt(s); } catch (NumberFormatException e) { v = 0; }
        if (v < 1 || v > 4096) throw new Bad(p, line, "size " + s + " out of range 1..4096");
        return v;
    }

    /** ARGB; six digits are opaque. */
    static int parseColour(String hex)
    {
        long v = Long.parseLong(hex, 16);
        return hex.length() == 6 ? (int) (0xFF000000L | v) : (int) v;
    }

    /** Black or white, whichever contrasts more with the colour (WCAG luminance). */
    static int contrasting(int argb)
    {
        double l = 0.2126 * lin((argb >> 16) & 255) + 0.7152 * lin((argb >> 8) & 255) + 0.0722 * lin(argb & 255);
        return (l + 0.05) / 0.05 >= 1.05 / (l + 0.05) ? 0xFF000000 : 0xFFFFFFFF;
    }

    static double lin(int c)
    {
        double s = c / 255.0;
        return s <= 0.04045 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }

    static void drawCell(Graphics2D g, String shape, int x, int y, int w, int h, int fill, int label)
    {
        g.setColor(new Color(fill, true));
        switch (shape)
        {
        case "rect":
            g.fillRect(x, y, w, h);
            break;
        case "round":
        {
            int arc = Math.max(2, Math.min(w, h) / 3);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.fillRoundRect(x, y, w, h, arc, arc);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            break;
        }
        case "oval":
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.fillOval(x, y, w, h);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            break;
        case "frame":
        {
            // border inside the corner thirds that nine-slice drawing keeps whole
            int t = Math.max(1, Math.round(Math.min(w, h) / 6f));
            g.fillRect(x, y, w, h);
            g.setColor(new Color(label, true));
            g.fillRect(x, y, w, t);
            g.fillRect(x, y + h - t, w, t);
            g.fillRect(x, y, t, h);
            g.fillRect(x + w - t, y, t, h);
            break;
        }
        default: // clear: the image starts transparent
            break;
        }
    }

    static void drawLabel(Graphics2D g, String text, int x, int y, int w, int h, int colour) throws IOException, Bad
    {
        if (labelFont == null) labelFont = loadFont(LABEL_FONT, null, 0);
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        FontRenderContext frc = g.getFontRenderContext();
        // cap height about half the cell, then shrink to fit the width with a small margin
        float size = Math.max(1f, h / 2f / 0.73f);
        Rectangle2D b = new TextLayout(text, labelFont.deriveFont(size), frc).getBounds();
        float room = Math.max(1f, w * 0.9f);
        if (b.getWidth() > room) size = Math.max(1f, size * room / (float) b.getWidth());
        TextLayout layout = new TextLayout(text, labelFont.deriveFont(size), frc);
        b = layout.getBounds();
        g.setColor(new Color(colour, true));
        float cx = x + w / 2f, cy = y + h / 2f;
        layout.draw(g, (float) (cx - b.getX() - b.getWidth() / 2), (float) (cy - b.getY() - b.getHeight() / 2));
        g.setComposite(AlphaComposite.Src);
    }

    static Font loadFont(String ttf, Path listFile, int line) throws IOException, Bad
    {
        Path f = ttf.contains("/") ? Paths.get(ttf) : FONT_DIR.resolve(ttf);
        if (!Files.isRegularFile(f)) throw new Bad(listFile != null ? listFile : f, line, "font file " + f + " not found");
        try { return Font.createFont(Font.TRUETYPE_FONT, f.toFile()); }
        catch (java.awt.FontFormatException e) { throw new Bad(listFile != null ? listFile : f, line, "cannot read font " + f); }
    }

    // ---------------------------------------------------------------- fonts

    static final Pattern FONT_LINE = Pattern.compile("(\\S+\\.fnt)\\s+(\\S+)\\s+(\\d+)\\s+(\\d+)-(\\d+)");

    static final class Glyph
    {
        int ch, w, h, yoff, x, y, image;
        BufferedImage pixels; // w x h, null if nothing to draw
    }

    static void fonts() throws IOException, Bad
    {
        String name = "fonts.txt";
        Path p = src.resolve(name);
        if (!Files.isRegularFile(p)) { skip(name); return; }
        Map<String, Integer> seen = new LinkedHashMap<>();
        for (Line l : readListFile(p))
        {
            Matcher m = FONT_LINE.matcher(l.text());
            if (!m.matches()) throw new Bad(p, l.no(), "expected \"NAME.fnt TTF PIXELSIZE FIRST-LAST\"");
            String file = m.group(1);
            if (file.contains("/") || file.contains("\\")) throw new Bad(p, l.no(), "font name must be a plain NAME.fnt");
            if (seen.containsKey(file)) throw new Bad(p, l.no(), file + " already made on line " + seen.get(file));
            seen.put(file, l.no());
            int size = Integer.parseInt(m.group(3));
            int first = Integer.parseInt(m.group(4)), last = Integer.parseInt(m.group(5));
            if (size < 4 || size > 64) throw new Bad(p, l.no(), "pixel size " + size + " out of range 4..64");
            if (first > last || last > 255) throw new Bad(p, l.no(), "character range must be within 0-255, first <= last");
            Font font = loadFont(m.group(2), p, l.no()).deriveFont((float) size);
            byte[] data = buildFont(p, l.no(), font, first, last);
            write(file, data);
            checkTextCoverage(file, font, first, last);
        }
    }

    /**
     * GS60_GraphicalFont layout: type 3 header (2 bytes: flags 0 = tinted, kerning 0), height,
     * ascent, descent, image count; 4-bit widths of x, y, w, h, yoff; first and last char; per
     * char a present bit and image, x, y, w, h, yoff; byte padding; the PNGs back to back.
     * w is both the drawn width and the advance (kerning 0): the hinted advance, widened by any
     * ink that lies outside it. Each glyph is cut to its ink rows; yoff is its top below the line
     * top (negative for accents above the ASCII ascent). The line is the ASCII ink height.
     */
    static byte[] buildFont(Path p, int line, Font font, int first, int last) throws IOException, Bad
    {
        int size = font.getSize();
        int cellH = size * 3, baseline = size * 2;
        Glyph[] glyphs = new Glyph[last - first + 1];
        int[] inkTop = new int[glyphs.length], inkBottom = new int[glyphs.length];
        BufferedImage[] cells = new BufferedImage[glyphs.length];
        int asciiTop = Integer.MAX_VALUE, asciiBottom = Integer.MIN_VALUE;
        for (int c = first; c <= last; c++)
        {
            // C0 and C1 controls and DEL have no glyph; characters the font lacks neither
            if (c < 32 || (c >= 127 && c < 160) || !font.canDisplay((char) c)) continue;
            BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics2D pg = probe.createGraphics();
            hints(pg);
            int adv = pg.getFontMetrics(font).charWidth((char) c);
            pg.dispose();
            if (adv <= 0) continue;
            // Render with room on both sides; the engine draws exactly w columns from the pen and
            // then advances by w, so ink outside the advance is kept by widening the glyph on that
            // side (a column counts when it holds at least one full pixel's worth of coverage).
            int pad = size;
            BufferedImage wide = new BufferedImage(adv + 2 * pad, cellH, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = wide.createGraphics();
            hints(g);
            g.setFont(font);
            g.setColor(Color.WHITE);
            g.drawString(String.valueOf((char) c), pad, baseline);
            g.dispose();
            int left = pad, right = pad + adv; // kept columns [left, right)
            while (left > 0 && columnInk(wide, left - 1) >= 255) left--;
            while (right < wide.getWidth() && columnInk(wide, right) >= 255) right++;
            int w = right - left;
            if (w > 127) throw new Bad(p, line, "glyph " + c + " is " + w + " px wide (at most 127)");
            BufferedImage cell = wide.getSubimage(left, 0, w, cellH);
            adv = w;
            int top = -1, bottom = -1;
            for (int y = 0; y < cellH; y++)
                for (int x = 0; x < w; x++)
                    if ((cell.getRGB(x, y) >>> 24) != 0) { if (top < 0) top = y; bottom = y; break; }
            Glyph gl = new Glyph();
            gl.ch = c;
            gl.w = adv;
            glyphs[c - first] = gl;
            cells[c - first] = cell;
            inkTop[c - first] = top;
            inkBottom[c - first] = bottom;
            if (top >= 0 && c < 127)
            {
                asciiTop = Math.min(asciiTop, top);
                asciiBottom = Math.max(asciiBottom, bottom);
            }
        }
        if (asciiTop == Integer.MAX_VALUE)
        {
            // no printable ASCII: fall back to the font's own metrics
            asciiTop = baseline - size;
            asciiBottom = baseline + size / 4;
        }
        int lineTop = asciiTop;
        int height = asciiBottom - asciiTop + 1;
        if (height > 255) throw new Bad(p, line, "line height " + height + " too big");
        for (int i = 0; i < glyphs.length; i++)
        {
            Glyph gl = glyphs[i];
            if (gl == null || inkTop[i] < 0) continue;
            gl.h = inkBottom[i] - inkTop[i] + 1;
            gl.yoff = inkTop[i] - lineTop;
            if (gl.h > 127 || gl.yoff < -128 || gl.yoff > 127)
                throw new Bad(p, line, "glyph " + gl.ch + " too tall for the format");
            gl.pixels = cells[i].getSubimage(0, inkTop[i], gl.w, gl.h);
        }

        // Pack into images whose glyph origins stay at or under 127 (read back as signed bytes).
        List<int[]> imageSizes = new ArrayList<>();
        int img = 0, x = 0, y = 0, shelf = 0, iw = 0, ih = 0;
        for (Glyph gl : glyphs)
        {
            if (gl == null || gl.pixels == null) continue;
            if (x > 127) { x = 0; y += shelf + 1; shelf = 0; }
            if (y > 127) { imageSizes.add(new int[] { iw, ih }); img++; x = 0; y = 0; shelf = 0; iw = 0; ih = 0; }
            gl.image = img; gl.x = x; gl.y = y;
            iw = Math.max(iw, x + gl.w);
            ih = Math.max(ih, y + gl.h);
            shelf = Math.max(shelf, gl.h);
            x += gl.w + 1;
        }
        imageSizes.add(new int[] { Math.max(iw, 1), Math.max(ih, 1) });
        int images = imageSizes.size();
        if (images > 255) throw new Bad(p, line, "too many glyph images");
        BufferedImage[] atlas = new BufferedImage[images];
        for (int i = 0; i < images; i++)
            atlas[i] = new BufferedImage(imageSizes.get(i)[0], imageSizes.get(i)[1], BufferedImage.TYPE_INT_ARGB);
        int maxX = 0, maxY = 0, maxW = 0, maxH = 0, maxYoff = 0;
        boolean negativeYoff = false;
        for (Glyph gl : glyphs)
        {
            if (gl == null) continue;
            if (gl.pixels != null)
            {
                int[] px = gl.pixels.getRGB(0, 0, gl.w, gl.h, null, 0, gl.w);
                atlas[gl.image].setRGB(gl.x, gl.y, gl.w, gl.h, px, 0, gl.w);
            }
            maxX = Math.max(maxX, gl.x);
            maxY = Math.max(maxY, gl.y);
            maxW = Math.max(maxW, gl.w);
            maxH = Math.max(maxH, gl.h);
            maxYoff = Math.max(maxYoff, gl.yoff);
            negativeYoff |= gl.yoff < 0;
        }
        int xBits = bitsFor(maxX), yBits = bitsFor(maxY), wBits = bitsFor(maxW), hBits = bitsFor(maxH);
        // A negative yoff is stored as its low 8 bits: Init casts the field to a signed byte.
        int yoffBits = negativeYoff ? 8 : bitsFor(maxYoff);
        int imageBits = 1;
        while ((1 << imageBits) < images) imageBits++; // GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange

        Bits b = new Bits();
        b.put(3, 8);      // extended header follows
        b.put(2, 8);      // its size: flags and kerning
        b.put(0, 8);      // flags: not full colour, the text colour tints the white glyphs
        b.put(0, 8);      // kerning: w already is the advance
        // Init raises the smaller of ascent and descent to 3/4 of the other and grows the line by
        // the difference; halves of the height never trigger that, so the line height stays exact.
        b.put(height, 8);
        b.put(height / 2, 8);
        b.put(height - height / 2, 8);
        b.put(images, 8);
        b.put(xBits, 4); b.put(yBits, 4); b.put(wBits, 4); b.put(hBits, 4); b.put(yoffBits, 4);
        b.put(first, 8);
        b.put(last, 8);
        for (Glyph gl : glyphs)
        {
            if (gl == null) { b.put(0, 1); continue; }
            b.put(1, 1);
            b.put(gl.image, imageBits);
            b.put(gl.x, xBits);
            b.put(gl.y, yBits);
            b.put(gl.w, wBits);
            b.put(gl.h, hBits);
            b.put(gl.yoff & 0xFF, yoffBits);
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(b.toBytes());
        for (BufferedImage a : atlas) ImageIO.write(a, "png", o); // RGBA: Tint leaves it as it is
        return o.toByteArray();
    }

    static int columnInk(BufferedImage img, int x)
    {
        int sum = 0;
        for (int y = 0; y < img.getHeight(); y++) sum += img.getRGB(x, y) >>> 24;
        return sum;
    }

    static void hints(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /** Warns about text-table characters a font would not draw (below first-char, Init's index goes negative). */
    static void checkTextCoverage(String file, Font font, int first, int last)
    {
        StringBuilder missing = new StringBuilder();
        for (int c : textChars)
        {
            boolean ok = c >= first && c <= last && c >= 32 && !(c >= 127 && c < 160) && font.canDisplay((char) c);
            if (!ok) missing.append(String.format(" U+%04X%s", c, c < first ? "(below first-char: throws)" : ""));
        }
        if (missing.length() > 0) System.out.println("AssetGen: warning: " + file + " has no glyph for" + missing);
    }

    // ---------------------------------------------------------------- sounds

    static final Pattern SOUND_LINE = Pattern.compile("(\\S+\\.wav)\\s+(\\d+)\\s+(\\d+)");
    static final int SOUND_RATE = 22050;

    /** sounds.txt: "NAME.wav HZ MS" -> a plain sine tone, 16-bit mono PCM (RIFF WAVE) at SOUND_RATE. */
    static void sounds() throws IOException, Bad
    {
        String name = "sounds.txt";
        Path p = src.resolve(name);
        if (!Files.isRegularFile(p)) { skip(name); return; }
        Map<String, Integer> seen = new LinkedHashMap<>();
        for (Line l : readListFile(p))
        {
            Matcher m = SOUND_LINE.matcher(l.text());
            if (!m.matches()) throw new Bad(p, l.no(), "expected \"NAME.wav HZ MS\"");
            String file = m.group(1);
            if (file.contains("/") || file.contains("\\")) throw new Bad(p, l.no(), "sound name must be a plain NAME.wav");
            if (seen.containsKey(file)) throw new Bad(p, l.no(), file + " already made on line " + seen.get(file));
            seen.put(file, l.no());
            int hz = parseDim(p, l.no(), m.group(2)), ms = Integer.parseInt(m.group(3));
            if (ms < 10 || ms > 60000) throw new Bad(p, l.no(), "length " + ms + " ms out of range 10..60000");
            int samples = (int) ((long) SOUND_RATE * ms / 1000), fade = SOUND_RATE / 200;
            ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
            b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(SOUND_RATE).putInt(2 * SOUND_RATE).putShort((short) 2).putShort((short) 16);
            b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
            for (int i = 0; i < samples; i++)
            {
                // 5 ms fades at each end keep the tone from clicking.
                double level = 0.3 * Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
                b.putShort((short) Math.round(32767 * level * Math.sin(2 * Math.PI * hz * i / SOUND_RATE)));
            }
            write(file, b.array());
        }
    }

    // ---------------------------------------------------------------- packs

    static final String[] PACK_TEXT_SOURCES = { "text_mktg_update_eng.txt", "text_store_eng.txt" };
    static final String[] PACK_TEXT_OUTPUTS = { "text_mktg_update_eng.dat", "text_store_eng.dat" };
    static final Pattern PACK_LINE = Pattern.compile("(dl_[A-Za-z0-9_]+\\.(?:sav|bin))\\s+(\\d+)((?:\\s+\\S+)+)");

    /**
     * The packs the game's server hands out, from src/main/assetsrc/packs: its text tables
     * (text_mktg_update_eng.txt, text_store_eng.txt, one decompressor huffman_data_mktg_eng.dat) and
     * images.txt are made as above into PACK_DIR/files (never into the program's assets, where the
     * decompressor would switch the program to the downloaded tables), then packs.txt lists the packs:
     * "NAME VERSION FILE...", each FILE made here or by the main build.
     *
     * GS60_AssetMgr's pack layout, big-endian 24-bit fields: version, reserved (0), directory size D,
     * header length H = 3 + D, entry count N; the directory (per entry its 24-bit length and its
     * NUL-terminated name); then per entry its 24-bit length and its data. Entry i's data starts at
     * 12 + H + 3 * (i + 1) + the lengths before it, where the reader looks for it.
     */
    static void packs(Path packDir) throws IOException, Bad
    {
        Path packSrc = src.resolve("packs"), list = packSrc.resolve("packs.txt");
        if (!Files.isRegularFile(list)) { skip("packs/packs.txt"); return; }
        Path mainSrc = src, mainOut = out, files = packDir.resolve("files");
        Files.createDirectories(files);
        src = packSrc;
        out = files;
        try
        {
            texts(PACK_TEXT_SOURCES, PACK_TEXT_OUTPUTS, "huffman_data_mktg_eng.dat");
            images();
        }
        finally
        {
            src = mainSrc;
            out = mainOut;
        }
        for (Line l : readListFile(list))
        {
            Matcher m = PACK_LINE.matcher(l.text());
            if (!m.matches()) throw new Bad(list, l.no(), "expected \"dl_NAME.sav|bin VERSION FILE...\"");
            int version = Integer.parseInt(m.group(2));
            if (version <= 0 || version >= 1 << 24) throw new Bad(list, l.no(), "version out of range 1..16777215");
            String[] names = m.group(3).strip().split("\\s+");
            ByteArrayOutputStream dir = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
            for (String name : names)
            {
                Path f = Files.isRegularFile(files.resolve(name)) ? files.resolve(name) : out.resolve(name);
                if (name.contains("/") || !Files.isRegularFile(f)) throw new Bad(list, l.no(), "no file " + name + " made to pack");
                byte[] bytes = Files.readAllBytes(f);
                if (bytes.length >= 1 << 24) throw new Bad(list, l.no(), name + " is too big for a pack");
                put24(dir, bytes.length);
                dir.write(name.getBytes(StandardCharsets.US_ASCII));
                dir.write(0);
                put24(data, bytes.length);
                data.write(bytes);
            }
            ByteArrayOutputStream pack = new ByteArrayOutputStream();
            put24(pack, version);
            put24(pack, 0);
            put24(pack, dir.size());
            put24(pack, 3 + dir.size());
            put24(pack, names.length);
            dir.writeTo(pack);
            data.writeTo(pack);
            Files.write(packDir.resolve(m.group(1)), pack.toByteArray());
        }
    }

    static void put24(ByteArrayOutputStream o, int v)
    {
        o.write(v >> 16);
        o.write(v >> 8);
        o.write(v);
    }
}
