// Stand-in for the Play Games sample helper's saved-game holder; the app only creates one.
package com.google.example.games.basegameutils;

public class SaveGame {
}
