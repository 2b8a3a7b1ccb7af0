package evmetia.com.br.brasileiraopro;

/**
 * Holder for one news post of the "post" node: date, title, image address, link and source.
 */
public class Feed {

    String dataFeed, titulo, img, link, fonte;

    public Feed(String dataFeed, String titulo, String img, String link, String fonte) {
        this.dataFeed = dataFeed;
        this.titulo = titulo;
        this.img = img;
        this.link = link;
        this.fonte = fonte;
    }

    public String getDataFeed() {
        return dataFeed;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getFonte() {
        return fonte;
    }
}
