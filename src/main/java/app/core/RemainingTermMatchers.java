/*
 * Holds two regexes and two label texts in the same language order, Dutch first and French second.
 * Both lists are fixed-size views from Arrays.asList.
 */
package app.core;

import kotlin.text.Regex;

import java.util.Arrays;
import java.util.List;

public final class RemainingTermMatchers {

 private static final List<Regex> patterns;
 private static final List<String> labels;

 static {
  Regex[] regexes = {new Regex("^Verschuldigd.*nulstelling.*$"), new Regex("^Montant.*z\u00e9roter.*$")};
  patterns = Arrays.asList(regexes);
  String[] texts = {"Resterende termijn", "D\u00e9lai restant"};
  labels = Arrays.asList(texts);
 }

 public static final List getPatterns() {
  return patterns;
 }
 public static final List getLabels() {
  return labels;
 }

}
