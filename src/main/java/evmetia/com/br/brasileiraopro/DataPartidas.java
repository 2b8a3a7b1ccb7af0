/*
 * Holds one match row as display strings fixed at construction: both team names, both crest URLs,
 * the score and an info line. The constructor's time1 and time2 are stored as nome1 and nome2.
 */
package evmetia.com.br.brasileiraopro;

public class DataPartidas {

    String nome1, nome2, brasao1, brasao2, placar, infos;

    public DataPartidas(String time1, String time2, String brasao1, String brasao2, String placar, String infos) {
        this.nome1 = time1;
        this.nome2 = time2;
        this.brasao1 = brasao1;
        this.brasao2 = brasao2;
        this.placar = placar;
        this.infos = infos;
    }

    public String getNome1() {
        return nome1;
    }

    public String getNome2() {
        return nome2;
    }

    public String getBrasao1() {
        return brasao1;
    }

    public String getBrasao2() {
        return brasao2;
    }

    public String getPlacar() {
        return placar;
    }

    public String getInfos() {
        return infos;
    }
}
