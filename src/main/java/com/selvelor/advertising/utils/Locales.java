/*
 * Holds the user-facing strings of the ad view in one language, picked once by the constructor
 * from the default locale. Each language method sets all six public fields, so every field is
 * filled after construction. Each toast text has two %s slots, placed in the text as a count
 * followed by a unit word such as sec or secs.
 */
package com.selvelor.advertising.utils;

import java.util.Locale;

public class Locales
{
    public String skipAdToast;
    public String closeAdToast;
    public String sec;
    public String secs;
    public String loading;
    public String close;

    public Locales()
    {
        // Locale.toString gives forms like pt_BR. Contains matches the code anywhere in that text,
        // and the first match in the order fr, de, es, it, pt wins, so pt_BR gives Portuguese. Any
        // other locale falls back to English.
        String locale = Locale.getDefault().toString();

        if(locale.contains("fr"))
            fr();
        else if(locale.contains("de"))
            de();
        else if(locale.contains("es"))
            es();
        else if(locale.contains("it"))
            it();
        else if(locale.contains("pt"))
            pt();
        else
            en();
    }

    private void fr()
    {
        skipAdToast  = "Ignorer cette publicité dans %s %s";
        closeAdToast = "Cette publicité se fermera dans %s %s";
        sec          = "seconde";
        secs         = "secondes";
        loading      = "Chargement...";
        close        = "Fermer";
    }

    private void de()
    {
        skipAdToast  = "Überspringen Sie diesen ad in %s %s";
        closeAdToast = "Diese Anzeige wird in %s %s schließen";
        sec          = "sekunde";
        secs         = "sekunden";
        loading      = "Laden...";
        close        = "Schließen";
    }

    private void es()
    {
        skipAdToast  = "Omita este anuncio en %s %s";
        closeAdToast = "Este anuncio se cerrará en %s %s";
        sec          = "segundo";
        secs         = "segundos";
        loading      = "Carga...";
        close        = "Cerrar";
    }

    private void it()
    {
        skipAdToast  = "Salta questo annuncio in %s %s";
        closeAdToast = "Questo annuncio si chiuderà tra %s %s";
        sec          = "secondo";
        secs         = "secondi";
        loading      = "Caricamento...";
        close        = "Chiudere";
    }

    private void pt()
    {
        skipAdToast  = "Ignorar este anúncio em %s %s";
        closeAdToast = "Esse anúncio vai fechar em %s %s";
        sec          = "segundo";
        secs         = "segundos";
        loading      = "Carregamento...";
        close        = "Fechar";
    }

    private void en()
    {
        skipAdToast  = "Ignore this ad in %s %s";
        closeAdToast = "This ad will be close in %s %s";
        sec          = "second";
        secs         = "seconds";
        loading      = "Loading...";
        close        = "Close";
    }
}
