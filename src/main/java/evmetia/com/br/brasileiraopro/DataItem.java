/*
 * Holds one scorer row as four display strings: position label, crest image URL, player name and
 * goals. Only the image can change after construction.
 */
package evmetia.com.br.brasileiraopro;

public class DataItem {

    String pos, image, nomeJogador, gols;

    public DataItem(String pos, String image, String nomeJogador, String gols) {
        this.pos = pos;
        this.image = image;
        this.nomeJogador = nomeJogador;
        this.gols = gols;
    }

    public String getImage() {
        return image;
    }

    public String getPos() {
        return pos;
    }

    public String getNomeJogador() {
        return nomeJogador;
    }

    public String getGols() {
        return gols;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
