package ui;

public final class StringSplitter {
    // Splits s at commas into n fields; fields that s lacks are null and fields past n are
    // ignored. For example, "B,R" with n 4 gives {"B", "R", null, null}; null gives null.
    public static String[] split(String s, int n) {
        if (s == null) {
            return null;
        }
        String[] fields = new String[n];
        int start = 0;
        for (int i = 0; i < n && start <= s.length(); i++) {
            int end = s.indexOf(',', start);
            if (end < 0) {
                end = s.length();
            }
            fields[i] = s.substring(start, end);
            start = end + 1;
        }
        return fields;
    }
}
